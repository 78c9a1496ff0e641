/*
 * Polls a payment-center HTTP endpoint to learn whether an order has been paid, saving the result
 * to shared preferences when it has. startCheck packs account, key prefix, service id, order
 * number and a first-check flag into an intent; onHandleIntent unpacks them and calls
 * checkPayStatus. On a status of "1" it stores the query URL, user id and order number under
 * keyPrefix and marks the order paid via LoginUtils. Otherwise, unless it is a first check, it
 * reschedules itself on a Handler with growing delays, sharing one retryCount across attempts.
 */
package com.mivinex.lab.networkspeed.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinex.lab.networkspeed.utils.LogUtils;
import com.mivinex.lab.networkspeed.utils.LoginUtils;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 异步检测MobilePay是否支付成功
 */
public class MobilePayResultCheckingService extends IntentService {

    /**
     * Created with the service instance, so delayed retries run on the looper of the thread that
     * constructed the service.
     */
    private Handler handler = new Handler();
    /**
     * Counts attempts made in retry mode; each non-first call adds one before querying, and
     * retries stop once it reaches 8.
     */
    private int retryCount; // 重试次数

    public MobilePayResultCheckingService() {
        super("MobilePayResultCheckingService");
    }

    /**
     * 启动异步服务
     */
    public static void startCheck(Context context, String account, String keyPrefix, String serviceId, String outTradeNo, boolean isFirst) {
        // The action and the numbered extras must match what onHandleIntent reads, or the intent
        // is ignored.
        Intent intent = new Intent(context, MobilePayResultCheckingService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(ARG_PARAM0, account);
        intent.putExtra(ARG_PARAM1, keyPrefix);
        intent.putExtra(ARG_PARAM2, serviceId);
        intent.putExtra(ARG_PARAM3, outTradeNo);
        // onHandleIntent reads this with default false, so an intent lacking the flag runs in
        // retry mode.
        intent.putExtra(ARG_PARAM4, isFirst);
        context.startService(intent);
    }

    private static final String ACTION_FOO = "com.mivinex.lab.networkspeed.service.action.FOO";
    private static final String ARG_PARAM0 = "com.mivinex.lab.networkspeed.service.extra.PARAM0";
    private static final String ARG_PARAM1 = "com.mivinex.lab.networkspeed.service.extra.PARAM1";
    private static final String ARG_PARAM2 = "com.mivinex.lab.networkspeed.service.extra.PARAM2";
    private static final String ARG_PARAM3 = "com.mivinex.lab.networkspeed.service.extra.PARAM3";
    private static final String ARG_PARAM4 = "com.mivinex.lab.networkspeed.service.extra.PARAM4";

    /**
     * 查询订单是否支付成功
     *
     * @param keyPrefix  保存结果时所用键的前缀
     * @param outTradeNo 订单号
     * @param isFirst    为true时只查询一次，不重试
     */
    private void checkPayStatus(final String account, final String keyPrefix, final String serviceId,
                                final String outTradeNo, final boolean isFirst) {
        // Only retry-mode calls are counted; a first check leaves retryCount unchanged.
        if (!isFirst) {
            retryCount += 1;
            String tmp = "第" + retryCount + "次尝试";
            LogUtils.log("mobilePay", tmp);
            ToastUtil.showDebug(getApplicationContext(), tmp);
        }

        // The order number and service id are appended as given, without URL encoding.
        final String url = "http://sync.paycenter.example:8022/synchronousData/api/syncDataEx/Union_BaoYue_OrderStatus?snscpparam="
                + outTradeNo + "&serviceID=" + serviceId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Delay is retryCount times 5 seconds: after attempts 1 to 7 the next waits 5, 10,
                // ... 35 seconds, and after attempt 8 no retry is scheduled.
                if (!isFirst && retryCount < 8) { // 最多重试8次，间隔依次增加5秒
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Every retry passes isFirst false, so it is counted and may retry
                            // again.
                            checkPayStatus(account, keyPrefix, serviceId, outTradeNo, false);
                        }
                    }, retryCount * 5000);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log("mobilePay", "checkMobilePay: " + response);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not valid JSON leaves jsonObject null and falls through
                        // to the retry branch.
                        jsonObject = JSON.parseObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success means a status field equal to the string "1"; any other value,
                    // including a missing field, counts as not paid.
                    if (jsonObject != null && TextUtils.equals("1", jsonObject.getString("status"))) {
                        ToastUtil.showDebug(getApplicationContext(), "mobilePay支付成功!");

                        // 记录支付成功时查询的url
                        SpUtils.putString(getApplicationContext(), keyPrefix + "mobile_pay_check_url", url);
                        // The user id is saved only when the response carries a non-empty one, so
                        // an earlier saved id is otherwise kept.
                        String userId = jsonObject.getString("UserID");
                        if (!TextUtils.isEmpty(userId))
                            SpUtils.putString(getApplicationContext(), keyPrefix + "mobile_pay_userId", userId);
                        SpUtils.putString(getApplicationContext(), keyPrefix + "mobile_pay_outTradeNo", outTradeNo);
                        LoginUtils.updatePayStatus(account, keyPrefix, outTradeNo, "1"); // 支付完成

                        // Returning here skips the retry branch, so polling stops after success.
                        return;
                    }
                }

                // An empty body or an unpaid status gets the same retry schedule as a network
                // error.
                if (!isFirst && retryCount < 8) { // 最多重试8次，间隔依次增加5秒
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPayStatus(account, keyPrefix, serviceId, outTradeNo, false);
                        }
                    }, retryCount * 5000);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        LogUtils.log("mobilePay", "serviceDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A null intent or one with another action does nothing.
            if (ACTION_FOO.equals(action)) {
                final String account = intent.getStringExtra(ARG_PARAM0);
                final String keyPrefix = intent.getStringExtra(ARG_PARAM1);
                final String serviceId = intent.getStringExtra(ARG_PARAM2);
                final String outTradeNo = intent.getStringExtra(ARG_PARAM3);
                final boolean isFirst = intent.getBooleanExtra(ARG_PARAM4, false);
                checkPayStatus(account, keyPrefix, serviceId, outTradeNo, isFirst);
            }
        }
    }
}
