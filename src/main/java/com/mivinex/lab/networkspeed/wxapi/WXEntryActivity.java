/*
 * Receives the result of a WeChat login started elsewhere in the app and turns it into app events.
 * The SDK handle created in onCreate, or reused by onNewIntent, dispatches the incoming intent to
 * onResp. For a successful authorization response with a matching state, onResp exchanges the
 * returned code for tokens over HTTP, stores the token fields in shared preferences and posts
 * LoginCompleteEvent. Each failure branch in onCreate and onResp, and the end of the token
 * request, posts WXAuthoFinishEvent on RxBus so listeners can stop waiting.
 */
package com.mivinex.lab.networkspeed.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.TokenInfo;
import com.mivinex.lab.networkspeed.bean.event.LoginCompleteEvent;
import com.mivinex.lab.networkspeed.bean.event.WXAuthoFinishEvent;
import com.mivinex.lab.networkspeed.utils.LogUtils;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * SDK handle; null only when createWXAPI threw in onCreate, which is why onNewIntent checks
     * it.
     */
    private IWXAPI wxApi;
    /**
     * Held so the anonymous HTTP callback can write preferences and show the toast.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("wxrequest","WXEntryActivityOnCreate");
        setContentView(R.layout.activity_wxentry);
        this.context = this;

        try {
            // When handleIntent returns false, onResp is not expected to run, so the finish event
            // is posted here; without it a listener waiting for the login would never hear back.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            if (!wxApi.handleIntent(getIntent(), this)) {
                //无法处理intent时，登录结束
                RxBus.getInstance().post(new WXAuthoFinishEvent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出错时，登录结束并退出
            RxBus.getInstance().post(new WXAuthoFinishEvent());
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        LogUtils.log("wxrequest","WXEntryActivityOnDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when this activity instance
        // is reused.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The type is logged for every response, including ones that are not login results.
        int rType = baseResp.getType();
        Logger.t("wxrequest").d("type================================" + rType);

        if (baseResp instanceof SendAuth.Resp){
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
            int errCode = sendAuthResp.errCode;
            String errStr = sendAuthResp.errStr;
            String openId = sendAuthResp.openId;
            String transaction = sendAuthResp.transaction;
            String code = sendAuthResp.code;
            String state = sendAuthResp.state;
            String country = sendAuthResp.country;
            String lang = sendAuthResp.lang;
            // The code is a one-time credential, so the log prints it only when it is empty and
            // prints "***" otherwise.
            Logger.t("wxrequest").d("\n"
                    + "errCode:" + errCode + "\n"
                    + "errStr:" + errStr + "\n"
                    + "openId:" + openId + "\n"
                    + "transaction:" + transaction + "\n"
                    + "code:" + (TextUtils.isEmpty(code) ? code : "***") + "\n"
                    + "state:" + state + "\n"
                    + "country:" + country + "\n"
                    + "lang:" + lang);

            // 0 is the SDK's success code; any other errCode falls to the outer failure branch.
            if (errCode == 0) {
                // A response carrying any other state value is treated as a failed login and no
                // token request is made.
                if (TextUtils.equals(state, "velmemex")) {//防劫持
                    //拿到code
                    //get access_token
                    StringBuilder stringBuilder = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/access_token");
                    stringBuilder.append("?appid=");
                    stringBuilder.append("YOUR_WX_APP_ID");
                    stringBuilder.append("&secret=");
                    stringBuilder.append("YOUR_WX_APP_SECRET");
                    stringBuilder.append("&code=");
                    stringBuilder.append(code);
                    stringBuilder.append("&grant_type=authorization_code");

                    // The request runs asynchronously and onResp does not wait for it, so the
                    // callbacks below depend only on the stored context and RxBus.
                    OkHttpUtils
                            .get()
                            .url(stringBuilder.toString())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Logger.t("wxrequest").e(e,"e1");
                                    //登录失败
                                    RxBus.getInstance().post(new WXAuthoFinishEvent());
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    // An empty body skips parsing but still reaches the finish
                                    // event after this block.
                                    if (!TextUtils.isEmpty(response)){
                                        try {
                                            // fastjson fills TokenInfo from matching JSON keys; a
                                            // reply without them, such as an error payload, leaves
                                            // the string fields empty, so nothing is stored and no
                                            // LoginCompleteEvent is posted.
                                            TokenInfo t = JSON.parseObject(response,TokenInfo.class);
                                            if (t != null){
                                                String access_token = t.getAccess_token();
                                                int expires_in = t.getExpires_in();
                                                String openid = t.getOpenid();
                                                String refresh_token = t.getRefresh_token();
                                                String scope = t.getScope();
                                                String unionid = t.getUnionid();

                                                //access_token 保存到sp
                                                if (!TextUtils.isEmpty(openid)){
                                                    SpUtils.putString(context,"wx_openid",openid);
                                                }

                                                if (!TextUtils.isEmpty(unionid)){
                                                    SpUtils.putString(context,"wx_unionid",unionid);
                                                }

                                                if (!TextUtils.isEmpty(refresh_token)){
                                                    SpUtils.putString(context,"wx_refresh_token",refresh_token);
                                                }

                                                // Only a non-empty access_token counts as success;
                                                // LoginCompleteEvent is posted before the
                                                // WXAuthoFinishEvent at the end of onResponse.
                                                if (!TextUtils.isEmpty(access_token)){
                                                    SpUtils.putString(context,"wx_access_token",access_token);
                                                    ToastUtil.show(context,"微信登录成功！");
                                                    RxBus.getInstance().post(new LoginCompleteEvent());
                                                }

                                                // Tokens are masked in the log the same way as the
                                                // code; expires_in is logged but never stored.
                                                Logger.t("wxrequest").d("\n"
                                                        + "access_token:" + (TextUtils.isEmpty(access_token) ? access_token : "***") + "\n"
                                                        + "expires_in:" + expires_in + "\n"
                                                        + "openid:" + openid + "\n"
                                                        + "refresh_token:" + (TextUtils.isEmpty(refresh_token) ? refresh_token : "***") + "\n"
                                                        + "scope:" + scope + "\n"
                                                        + "unionid:" + unionid);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Logger.t("wxrequest").e(e,"e2");
                                        }
                                    }
                                    // Posted after every HTTP response, successful or not,
                                    // matching onError.
                                    RxBus.getInstance().post(new WXAuthoFinishEvent());
                                }
                            });
                }else {
                    //登录失败
                    RxBus.getInstance().post(new WXAuthoFinishEvent());
                }
            }else {
                //登录失败
                RxBus.getInstance().post(new WXAuthoFinishEvent());
            }
        }else {
            //登录失败
            RxBus.getInstance().post(new WXAuthoFinishEvent());
        }

        // Closes the activity on every branch, without waiting for the token request started
        // above.
        finish();
    }
}
