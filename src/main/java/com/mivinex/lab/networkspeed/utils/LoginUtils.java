/*
 * Handles WeChat login and the app's VIP server, all through asynchronous OkHttpUtils requests
 * that report back through the listener interfaces declared here. loginWX only starts WeChat
 * authorization and returns nothing to its caller. getWXUserInfo and queryVipInfo read the openid
 * and access token stored under wx_openid and wx_access_token through SpUtils, so they give
 * user-specific answers only once those keys hold values. updatePayStatus reports an order's
 * status and, after an unsubscribe report gets a reply, posts UnsubscribeSuccessEvent on RxBus.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.mivinex.lab.networkspeed.bean.WXUserInfo;
import com.mivinex.lab.networkspeed.bean.event.UnsubscribeSuccessEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 微信登录、VIP信息、支付状态
 */
public class LoginUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * WXEntryActivity 只接受带这个 state 的授权结果
     */
    private static final String WX_AUTH_STATE = "velmemex";
    /**
     * Base of the VIP endpoints: "/info" and "/payStatus" are appended to it directly, so it must
     * not end with a slash.
     */
    private static final String VIP_SERVER = "http://vip.speedtest.example/vip";

    public interface VipInfoCallback {
        void onResponse(String response);
    }

    public interface OnNotLoginListener {
        void onNotLogin();
    }

    public interface OnUserInfoListener {
        void onUserInfo(WXUserInfo wxUserInfo);
    }

    /**
     * 拉起微信授权登录，结果回到 WXEntryActivity
     */
    public static void loginWX(Context context) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WX_AUTH_STATE;
        // sendReq returns false when the request cannot be handed to WeChat; that case is only
        // logged, and the caller gets no signal.
        if (!wxApi.sendReq(req)) {
            LogUtils.d("wxrequest", "loginWX: sendReq failed");
        }
    }

    /**
     * 未登录（没有保存的 openid 或 access_token）时回调 onNotLogin，否则向微信查询用户信息，
     * 查询失败时回调 null
     */
    public static void getWXUserInfo(final OnNotLoginListener notLoginListener, final OnUserInfoListener userInfoListener) {
        Context context = NetworkSpeedApplication.getInstance();
        String openId = SpUtils.getString(context, "wx_openid", "");
        String accessToken = SpUtils.getString(context, "wx_access_token", "");
        // Missing keys read back as the "" default, so both an absent value and an empty value
        // count as not logged in. The listener is then called on the calling thread before any
        // request is made.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            notLoginListener.onNotLogin();
            return;
        }
        // Both values are percent-encoded so that characters such as '&' or '+' in the token
        // cannot split or corrupt the query.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + Uri.encode(accessToken)
                + "&openid=" + Uri.encode(openId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("wxrequest", "getWXUserInfo_onError", e);
                // A network failure reaches the listener as null, the same as an unparsable reply
                // or an error reply, so callers cannot tell these cases apart.
                userInfoListener.onUserInfo(null);
            }

            @Override
            public void onResponse(String response, int id) {
                WXUserInfo wxUserInfo = null;
                try {
                    wxUserInfo = JSON.parseObject(response, WXUserInfo.class);
                } catch (Exception e) {
                    LogUtils.d("wxrequest", "getWXUserInfo_parse", e);
                }
                // 出错时微信返回 errcode，没有 openid
                if (wxUserInfo != null && TextUtils.isEmpty(wxUserInfo.getOpenid())) {
                    wxUserInfo = null;
                }
                userInfoListener.onUserInfo(wxUserInfo);
            }
        });
    }

    /**
     * 查询当前微信用户的VIP信息，返回 JSON：retcode（0 为非VIP）、vipType（1/2/3）
     */
    public static void queryVipInfo(final VipInfoCallback callback) {
        // With no stored openid the query is still sent, with an empty openid parameter, and the
        // server decides the answer.
        String openId = SpUtils.getString(NetworkSpeedApplication.getInstance(), "wx_openid", "");
        OkHttpUtils.get().url(VIP_SERVER + "/info?openid=" + Uri.encode(openId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged; callback.onResponse is not invoked in that
                // case.
                LogUtils.d("vipInfo", "queryVipInfo_onError", e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 上报订单的支付状态："1" 支付完成，"-1" 已退订
     */
    public static void updatePayStatus(String account, String openId, String outTradeNo, final String status) {
        // A null account is sent as an empty value, and every parameter is percent-encoded.
        String url = VIP_SERVER + "/payStatus?account=" + Uri.encode(account == null ? "" : account)
                + "&openid=" + Uri.encode(openId) + "&outTradeNo=" + Uri.encode(outTradeNo)
                + "&status=" + Uri.encode(status);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("mobilePay", "updatePayStatus_onError", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d("mobilePay", "updatePayStatus_response:" + response);
                // The event fires for any reply body, without checking it, and only when the
                // reported status is "-1".
                if (TextUtils.equals("-1", status)) {
                    RxBus.getInstance().post(new UnsubscribeSuccessEvent());
                }
            }
        });
    }
}
