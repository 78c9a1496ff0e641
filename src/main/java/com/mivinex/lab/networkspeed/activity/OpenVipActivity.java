/*
 * The activity lets a user pick one of three membership tiers after a WeChat login check,
 * unsubscribe, refresh the mobile-payment status, and open a flow-charge web page chosen by the
 * VIP type the server reports. initListeners wires the click handlers and RxBus events.
 * checkMobilePay reads a per-user check URL stored in SpUtils under the saved openid and switches
 * the tier rows between the subscribed state (gray, unclickable, unsubscribe shown) and the
 * open-for-purchase state. queryVipInfo and the data-package click write the shared static
 * DownloadState.vipType, and unsubscribe later reads it to choose its serviceId. Dialogs are built
 * on first use and reused; onDestroy dismisses them and drops pending handler callbacks.
 */
package com.mivinex.lab.networkspeed.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.common.DownloadState;
import com.mivinex.lab.networkspeed.bean.WXUserInfo;
import com.mivinex.lab.networkspeed.bean.event.LoginCompleteEvent;
import com.mivinex.lab.networkspeed.bean.event.PayCompleteEvent;
import com.mivinex.lab.networkspeed.bean.event.UnsubscribeSuccessEvent;
import com.mivinex.lab.networkspeed.bean.event.WXAuthoFinishEvent;
import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.LogUtils;
import com.mivinex.lab.networkspeed.utils.LoginUtils;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.mivinex.lab.networkspeed.view.AdvanceVipDialog;
import com.mivinex.lab.networkspeed.view.IntermediateVipDialog;
import com.mivinex.lab.networkspeed.view.LoginWXDialog;
import com.mivinex.lab.networkspeed.view.OpenVipSucceedDialog;
import com.mivinex.lab.networkspeed.view.PrimaryVipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The context field and bindToLifecycle() used throughout are inherited rather than declared here.
 */
public class OpenVipActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_primary_vip)
    LinearLayout mLlPrimaryVip;
    @BindView(R.id.ll_intermediate_vip)
    LinearLayout mLlIntermediateVip;
    @BindView(R.id.ll_advance_vip)
    LinearLayout mLlAdvanceVip;
    @BindView(R.id.ll_date_package)
    LinearLayout mLlDatePackage;
    @BindView(R.id.iv_primary_vip)
    ImageView mIvPrimaryVip;
    @BindView(R.id.iv_intermediate_vip)
    ImageView mIvIntermediateVip;
    @BindView(R.id.iv_advance_vip)
    ImageView mIvAdvanceVip;
    @BindView(R.id.ll_vip_unsubscribe)
    LinearLayout mLlVipUnsubscribe;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    /**
     * Each dialog stays null until its show method first runs and is then reused, which is why
     * every use elsewhere checks for null first.
     */
    private Dialog primaryVipDialog;
    private Dialog intermediateVipDialog;
    private Dialog advanceVipDialog;
    private OpenVipSucceedDialog openVipSucceedDialog;
    private Dialog loginWXDialog;
    private Dialog loginProgressDialog;
    private Dialog unsubscribeDialog;
    /**
     * Counts polling attempts in checkMobilePay; it grows only on polling calls and is set back to
     * 0 once it reaches 8.
     */
    private int retryCount;
    /**
     * Created during construction on the main thread, so posted runnables run there; it carries
     * the polling retries and the login-progress timeout.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // Binding must come before initListeners, because the listeners are attached to these view
        // fields and they are null until bound.
        ButterKnife.bind(this);
        initListeners();
        // One silent, non-polling status check, so the tier rows match the current subscription as
        // soon as the screen opens.
        checkPayStatus();
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending runnable stops scheduled status checks and the progress timeout
        // from touching views or dialogs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Any dialog still showing is dismissed before super.onDestroy so its window does not
        // outlive the activity.
        if (primaryVipDialog != null && primaryVipDialog.isShowing()) {
            primaryVipDialog.dismiss();
        }
        if (intermediateVipDialog != null && intermediateVipDialog.isShowing()) {
            intermediateVipDialog.dismiss();
        }
        if (advanceVipDialog != null && advanceVipDialog.isShowing()) {
            advanceVipDialog.dismiss();
        }
        if (openVipSucceedDialog != null && openVipSucceedDialog.isShowing()) {
            openVipSucceedDialog.dismiss();
        }
        if (loginWXDialog != null && loginWXDialog.isShowing()) {
            loginWXDialog.dismiss();
        }
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
        if (unsubscribeDialog != null && unsubscribeDialog.isShowing()) {
            unsubscribeDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initListeners() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh is a single non-polling check with showToast true, so a parsed
                // reply shows the success toast.
                checkMobilePay(false, true);
            }
        });
        mLlPrimaryVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tier dialog opens only from LoginCallback.onSuccess, which loadWXUserInfo
                // calls only when it gets user info with a nonempty nickname.
                loadWXUserInfo(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        showPrimaryVipDialog();
                    }
                });
            }
        });
        mLlIntermediateVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWXUserInfo(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        showIntermediateVipDialog();
                    }
                });
            }
        });
        mLlAdvanceVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWXUserInfo(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        showAdvanceVipDialog();
                    }
                });
            }
        });
        mLlVipUnsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnsubscribeDialog();
            }
        });
        mLlDatePackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a toast asking the user to check the connection is shown.
                if (SystemUtils.isNetworkAvailable(context)) {
                    LoginUtils.queryVipInfo(new LoginUtils.VipInfoCallback() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // Reset before parsing, so a reply that parses to null leaves the type
                            // at 0 and opens no page.
                            DownloadState.vipType = 0;
                            if (jsonObject != null) {
                                int retcode = jsonObject.getIntValue("retcode");
                                int vipType = jsonObject.getIntValue("vipType");
                                // retcode 0 means the server reports a non-VIP user, and the
                                // tier-1 page is opened. Otherwise vipType chooses the key
                                // flow_charge_url_N. For example, retcode 5 with vipType 2 stores
                                // 2 and opens flow_charge_url_2. A vipType outside 1 to 3 opens
                                // nothing.
                                if (retcode == 0) {
                                    ToastUtil.show(context, "非VIP用户");
                                    // The stored URL is used when present, otherwise the built-in
                                    // default.
                                    String flowChargeUrl = SpUtils.getString(context, "flow_charge_url_1", "http://raiyi.cn/rANuTS");
                                    AppDataUtils.openWebPage(context, flowChargeUrl, null, false);
                                } else {
                                    DownloadState.vipType = vipType;
                                    LogUtils.i("vipInfo", "retcode=" + retcode + "   vipType=" + vipType);
                                    if (vipType == 1) {
                                        String flowChargeUrl = SpUtils.getString(context, "flow_charge_url_1", "http://raiyi.cn/rANuTS");
                                        AppDataUtils.openWebPage(context, flowChargeUrl, null, false);
                                    } else if (vipType == 2) {
                                        String flowChargeUrl = SpUtils.getString(context, "flow_charge_url_2", "http://raiyi.cn/rAblrh");
                                        AppDataUtils.openWebPage(context, flowChargeUrl, null, false);
                                    } else if (vipType == 3) {
                                        String flowChargeUrl = SpUtils.getString(context, "flow_charge_url_3", "http://raiyi.cn/rAblrW");
                                        AppDataUtils.openWebPage(context, flowChargeUrl, null, false);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    ToastUtil.show(context, "请检查网络是否连接！");
                }
            }
        });
        // All four subscriptions go through bindToLifecycle() so they end with the activity. They
        // also observe on the main thread, so their handlers can touch dialogs and views.
        RxBus.getInstance().toObservable(LoginCompleteEvent.class).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginCompleteEvent>() {
            @Override
            public void call(LoginCompleteEvent loginCompleteEvent) {
                LogUtils.d("rrrrrr", "LoginCompleteEvent");
                // Login completion and WeChat auth completion both close the progress dialog that
                // the login button opened.
                dismissLoginProgress();
            }
        });
        RxBus.getInstance().toObservable(WXAuthoFinishEvent.class).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WXAuthoFinishEvent>() {
            @Override
            public void call(WXAuthoFinishEvent wxAuthoFinishEvent) {
                LogUtils.d("rrrrrr", "WXAuthoFinishEvent");
                dismissLoginProgress();
            }
        });
        RxBus.getInstance().toObservable(PayCompleteEvent.class).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PayCompleteEvent>() {
            @Override
            public void call(PayCompleteEvent payCompleteEvent) {
                // After a payment the tier rows are refreshed once, and queryVipInfo(true) shows
                // the success dialog if the server now reports a VIP.
                checkMobilePay(false,false);
                queryVipInfo(true);
            }
        });
        RxBus.getInstance().toObservable(UnsubscribeSuccessEvent.class).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UnsubscribeSuccessEvent>() {
            @Override
            public void call(UnsubscribeSuccessEvent unsubscribeSuccessEvent) {
                // Starts polling: each call raises retryCount and, while the status stays "1" or
                // the request fails, schedules the next check retryCount × 5 s later. The delays
                // run 5 s, 10 s up to 35 s, and the eighth call resets the count to 0 and stops.
                checkMobilePay(true,false);
            }
        });
    }

    /**
     * Created once with this activity and reused on later clicks; the same applies to the other
     * two tier dialogs.
     */
    private void showPrimaryVipDialog() {
        if (primaryVipDialog == null) {
            primaryVipDialog = new PrimaryVipDialog(this);
        }
        primaryVipDialog.show();
    }

    private void showIntermediateVipDialog() {
        if (intermediateVipDialog == null) {
            intermediateVipDialog = new IntermediateVipDialog(this);
        }
        intermediateVipDialog.show();
    }

    private void showAdvanceVipDialog() {
        if (advanceVipDialog == null) {
            advanceVipDialog = new AdvanceVipDialog(this);
        }
        advanceVipDialog.show();
    }

    private void showUnsubscribeDialog() {
        if (unsubscribeDialog == null) {
            // The click handlers below refer to the unsubscribeDialog field, which is assigned by
            // create() before the dialog can be shown or clicked.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_unsubscribe, null);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unsubscribeDialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm starts the request and closes the dialog at once; the result arrives
                    // later as a toast.
                    unsubscribe();
                    unsubscribeDialog.dismiss();
                }
            });
            builder.setView(view);
            unsubscribeDialog = builder.create();
            // Only touches outside the dialog are blocked, so the user must pick cancel or
            // confirm.
            unsubscribeDialog.setCanceledOnTouchOutside(false);
        }
        unsubscribeDialog.show();
    }

    // 取消订阅
    private void unsubscribe() {
        // Needs a network, the saved openid, and the userId and order number stored under keys
        // prefixed with that openid.
        if (!SystemUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "请检查网络是否连接！");
            return;
        }

        final String openId   = SpUtils.getString(context, "wx_openid", "");
        String userId = SpUtils.getString(getApplicationContext(), openId + "mobile_pay_userId", "");
        final String outTradeNo = SpUtils.getString(getApplicationContext(), openId + "mobile_pay_outTradeNo", "");


        // If any value is empty the toast shows three booleans joined together. For example,
        // "falsetruefalse" means only userId was missing.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(outTradeNo)) {
            ToastUtil.show(context, "" + TextUtils.isEmpty(openId) + TextUtils.isEmpty(userId) + TextUtils.isEmpty(outTradeNo));
            return;
        }

        // Picked from the shared DownloadState.vipType; any value other than 1, 2 or 3 leaves
        // serviceId empty. The same three ids are matched in checkMobilePay against the check URL.
        String serviceId="";
        if (DownloadState.vipType==1) {
            serviceId= "760000143552";
        }else if  (DownloadState.vipType==2) {
            serviceId= "760000143549";
        }else if  (DownloadState.vipType==3) {
            serviceId= "760000143548";
        }

        // userId and the stored order number outTradeNo are appended as the userid and cpparam
        // parameters, next to the serviceId.
        String unsubscribeUrl = "http://priv.sdkbalance.com:9102/snsPay/snsmain?optype=0&provid=1&imsi=460000000000000&imei=000000000000000&api=Union_BaoYue_DeOrder&spnameid=2652&price=0&snscpparam=0000000000000000&spId=YOUR_SP_ID&key=YOUR_KEY&serviceId=" + serviceId + "&userid=" + userId + "&channelId=1&cpparam=" + outTradeNo;
        try {
            OkHttpUtils.get().url(unsubscribeUrl).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request only shows a failure toast and logs; there is no retry.
                    ToastUtil.show(getApplicationContext(), "操作失败！");
                    LogUtils.d("mobilePay","unsubscribe_onError",e);
                }

                @Override
                public void onResponse(String response, int id) {
                    handleUnsubscribeResponse(response,id);
                }
                public void handleUnsubscribeResponse(String response, int id) {
                    LogUtils.d("mobilePay","unsubscribe_response:" + response);
                    if (!TextUtils.isEmpty(response)) {
                        // The reply is matched by substring, not parsed. "Success" marks the
                        // stored order as "-1" through LoginUtils.updatePayStatus, and
                        // "Subscription does not exist" tells the user nothing is subscribed. Any
                        // other text is only logged.
                        if (response.contains("Success")) {
                            ToastUtil.show(getApplicationContext(), "退订成功！");
                            LoginUtils.updatePayStatus(null,openId, outTradeNo, "-1");
                        } else if (response.contains("Subscription does not exist")) {
                            ToastUtil.show(getApplicationContext(), "您还未订购或已退订！");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed.
            e.printStackTrace();
        }
    }

    private void showLoginWXDialog() {
        if (loginWXDialog == null) {
            loginWXDialog = new LoginWXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes and the progress dialog appears. The progress dialog is
                    // later closed by a login event or by the onResume timeout.
                    LoginUtils.loginWX(context);
                    loginWXDialog.dismiss();
                    showLoginProgress();
                }
            });
        }
        loginWXDialog.show();
    }

    private void showLoginProgress() {
        if (loginProgressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
            // setCanceledOnTouchOutside(false) below keeps outside touches from closing it while
            // the login is pending.
            builder.setView(R.layout.dialog_login_progress);
            loginProgressDialog = builder.create();
            loginProgressDialog.setCanceledOnTouchOutside(false);
        }
        loginProgressDialog.show();
    }

    @Override
    protected void onResume() {
        // On returning to the activity, for example from the WeChat app, a progress dialog that is
        // still showing is closed after 5000 ms, so it cannot stay up when no login event arrives.
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginProgressDialog.dismiss();
                }
            },5000);
        }
        super.onResume();
    }

    private void dismissLoginProgress() {
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
    }

    /**
     * isPolling turns on retry counting and follow-up checks; showToast shows a success toast once
     * a reply parses as JSON.
     */
    private void checkMobilePay(final boolean isPolling, final boolean showToast) {
        if (!SystemUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "请检查网络是否连接！");
            // With no network the toast is shown and the whole activity is closed.
            finish();
            return;
        }
        String openId = SpUtils.getString(context, "wx_openid", "");
        // The check URL is stored per user under openid + "mobile_pay_check_url". If it is empty a
        // long toast is shown and nothing else happens, and retryCount is left unchanged.
        final String payCheckUrl = SpUtils.getString(getApplicationContext(), openId + "mobile_pay_check_url", "");
        if (TextUtils.isEmpty(payCheckUrl)) {
            ToastUtil.showLong(context, "PayCheckUrl为空");
            return;
        }

        if (isPolling) {
            retryCount++;
        }
        try {
            OkHttpUtils.get().tag(this).url(payCheckUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed poll is retried after retryCount × 5 s until the count reaches 8,
                    // then the count is reset. Failures outside polling are ignored.
                    if (isPolling && retryCount < 8) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkMobilePay(true, false);
                            }
                        }, retryCount * 5 * 1000);
                    } else if (isPolling && retryCount >= 8) {
                        retryCount = 0;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }
                public void handleResponse(String response, int id) {
                    LogUtils.d("mobilePay", "checkMobilePay: " + response);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = null;
                        try {
                            // Malformed JSON is caught here; jsonObject stays null, so the rows
                            // and the toast are left untouched.
                            jsonObject = JSON.parseObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (jsonObject != null) {
                            // Status "1" means a subscription is active. All three rows are locked
                            // and grayed and unsubscribe is shown. Then the tier whose id ends the
                            // URL gets its open icon: a URL ending "=760000143549" marks the
                            // middle row.
                            if (TextUtils.equals("1", jsonObject.getString("status"))) {
                                mLlPrimaryVip.setClickable(false);
                                mLlIntermediateVip.setClickable(false);
                                mLlAdvanceVip.setClickable(false);
                                mIvPrimaryVip.setImageResource(R.drawable.ic_vip_primary_logo_gray);
                                mIvIntermediateVip.setImageResource(R.drawable.ic_vip_intermediate_logo_gray);
                                mIvAdvanceVip.setImageResource(R.drawable.ic_vip_advance_logo_gray);
                                mLlVipUnsubscribe.setVisibility(View.VISIBLE);
                                int lastIndexOf = payCheckUrl.lastIndexOf("=");
                                // A URL without '=' or with an unknown suffix leaves all three
                                // icons gray.
                                if (lastIndexOf > 0) {
                                    switch (payCheckUrl.substring(lastIndexOf + 1)) {
                                        case "760000143552":
                                            mIvPrimaryVip.setImageResource(R.drawable.ic_vip_primary_open_logo);
                                            break;
                                        case "760000143549":
                                            mIvIntermediateVip.setImageResource(R.drawable.ic_vip_intermediate_open_logo);
                                            break;
                                        case "760000143548":
                                            mIvAdvanceVip.setImageResource(R.drawable.ic_vip_advance_open_logo);
                                            break;
                                    }
                                }

                                // Polling continues only while the status stays "1", with the same
                                // 5-second steps and limit of 8 used on error.
                                if (isPolling && retryCount < 8) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkMobilePay(true, false);
                                        }
                                    }, retryCount * 5 * 1000);
                                } else if (isPolling && retryCount >= 8) {
                                    retryCount = 0;
                                }
                            } else {
                                // Any other status unlocks the rows, restores the colored icons
                                // and hides unsubscribe. Polling stops here without resetting
                                // retryCount.
                                mLlPrimaryVip.setClickable(true);
                                mLlIntermediateVip.setClickable(true);
                                mLlAdvanceVip.setClickable(true);
                                mIvPrimaryVip.setImageResource(R.drawable.ic_vip_primary_logo);
                                mIvIntermediateVip.setImageResource(R.drawable.ic_vip_intermediate_logo);
                                mIvAdvanceVip.setImageResource(R.drawable.ic_vip_advance_logo);
                                mLlVipUnsubscribe.setVisibility(View.GONE);
                            }
                            // The toast depends only on the reply parsing, not on which status it
                            // carried.
                            if (showToast) {
                                ToastUtil.show(context, "刷新成功！");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single non-polling check with no success toast.
     */
    private void checkPayStatus() {
        checkMobilePay(false, false);
    }


    /**
     * If LoginUtils reports no login, the WeChat login dialog opens. User info with a nonempty
     * nickname saves the nickname and runs the callback; an empty nickname does nothing. With null
     * info, the login dialog opens when no openid is stored, otherwise a failure toast is shown.
     */
    private void loadWXUserInfo(final LoginCallback callback) {
        LoginUtils.getWXUserInfo(new LoginUtils.OnNotLoginListener() {
            @Override
            public void onNotLogin() {
                showLoginWXDialog();
            }
        }, new LoginUtils.OnUserInfoListener() {
            @Override
            public void onUserInfo(WXUserInfo wxUserInfo) {
                if (wxUserInfo != null) {
                    Logger.t("wxrequest").d((Object) ("wxUserInfo=" + wxUserInfo.toString()));
                    String openid = wxUserInfo.getOpenid();
                    String nickname = wxUserInfo.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {

                        SpUtils.putString(context, "wx_nickname", nickname);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {
                    String wx_openid = SpUtils.getString(context, "wx_openid", "");
                    if (TextUtils.isEmpty(wx_openid)) {
                        showLoginWXDialog();
                    } else {
                        ToastUtil.show(context, "获取用户信息失败！");
                    }
                }
            }
        });
    }

    /**
     * Run only after user info with a nickname has been loaded.
     */
    private interface LoginCallback {
        void onSuccess();
    }


    /**
     * Copies vipType from the reply into DownloadState; getIntValue yields 0 for a missing key. A
     * nonzero retcode means a VIP: the success dialog shows when showDialog is true, and
     * speed_test_times is reset to 0. A reply that parses to null leaves the stored type
     * unchanged.
     */
    private void queryVipInfo( final boolean showDialog) {

        LoginUtils.queryVipInfo(new LoginUtils.VipInfoCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int retcode = jsonObject.getIntValue("retcode");
                    int vipType = jsonObject.getIntValue("vipType");
                    LogUtils.d("mobilePay", "retcode: " + retcode+"   vipType: "+vipType);
                    DownloadState.vipType=vipType;
                    if (retcode!=0) {
                        if (showDialog) {
                            showVipSucceedDialog(vipType);
                        }
                        SpUtils.putInt(context, "speed_test_times", 0);
                    }
                }
            }
        });
    }

    private void showVipSucceedDialog(int vipType) {
        if (openVipSucceedDialog == null) {
            openVipSucceedDialog = new OpenVipSucceedDialog(this);
        }
        // The message is set on every call, so a reused dialog shows the latest vipType.
        openVipSucceedDialog.showSucceedMessage(vipType);
        openVipSucceedDialog.show();
    }
}
