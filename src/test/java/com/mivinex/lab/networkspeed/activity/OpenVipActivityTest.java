/*
 * Checks OpenVipActivity's subscription screen against StubServer's table of paid orders. setUp
 * stores an openid, and under keys made from that openid it stores the pay-check URL, the user id
 * and the order number; it also empties the paid orders, and paid adds or removes ORDER there.
 * showsPaid and showsUnpaid read the tier views to tell which state is on screen. The tests wait
 * for these states or for toasts with MainLooperWait, since answers come back on network threads
 * and are posted to the paused main looper.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.mivinex.lab.networkspeed.MainLooperWait;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.event.PayCompleteEvent;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.view.LoginWXDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenVipActivityTest {
    /**
     * The same order number appears in the stored check URL and in StubServer's paid table, so the
     * two match.
     */
    private static final String ORDER = "1700000000000123";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.paidOrders.clear();
        // The keys below are this openid followed by a field name.
        SpUtils.putString(app, "wx_openid", "oid2");
        SpUtils.putString(app, "oid2mobile_pay_check_url", "http://sync.paycenter.example:8022/synchronousData/api/"
                + "syncDataEx/Union_BaoYue_OrderStatus?snscpparam=" + ORDER + "&serviceID=760000143549");
        SpUtils.putString(app, "oid2mobile_pay_userId", "u7");
        SpUtils.putString(app, "oid2mobile_pay_outTradeNo", ORDER);
    }

    private static void waitForToast(String text) throws InterruptedException {
        MainLooperWait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void paid(boolean paid) {
        if (paid) {
            // The value pairs the serviceID from the stored check URL with the user id stored
            // under the openid.
            StubServer.paidOrders.put(ORDER, new String[]{"760000143549", "u7"});
        } else {
            StubServer.paidOrders.clear();
        }
    }

    private static boolean showsPaid(OpenVipActivity vip) {
        // Paid means three things: the unsubscribe row is visible, the primary tier is not
        // clickable, and the intermediate tier shows its open logo.
        return vip.mLlVipUnsubscribe.getVisibility() == View.VISIBLE && !vip.mLlPrimaryVip.isClickable()
                && shadowOf(vip.mIvIntermediateVip.getDrawable()).getCreatedFromResId() == R.drawable.ic_vip_intermediate_open_logo;
    }

    private static boolean showsUnpaid(OpenVipActivity vip) {
        return vip.mLlVipUnsubscribe.getVisibility() == View.GONE && vip.mLlAdvanceVip.isClickable();
    }

    @Test
    public void screenFollowsTheStoredSubscription() throws Exception {
        StubServer.requests.clear();
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // Waits until OkHttp has no running calls, then idles once more so their callbacks reach
        // the screen.
        MainLooperWait.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first request after the clear is the order-status check built from the stored URL.
        assertTrue(StubServer.requests.get(0).contains("Union_BaoYue_OrderStatus?snscpparam=" + ORDER));
        assertTrue(showsUnpaid(vip));

        paid(true);
        // The posted PayCompleteEvent makes the screen check again, and the order is now paid.
        RxBus.getInstance().post(new PayCompleteEvent());
        MainLooperWait.until(() -> showsPaid(vip));

        paid(false);
        // Refresh checks again after the order was removed; its toast marks the end of the check.
        vip.mIvRefresh.performClick();
        waitForToast("刷新成功！");
        assertTrue(showsUnpaid(vip));
    }

    @Test
    public void screenClosesWithoutNetwork() {
        // With no active network, the screen finishes during setup and shows a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        assertTrue(vip.isFinishing());
        assertEquals("请检查网络是否连接！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tierAsksForAWeChatLogin() throws Exception {
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // With no access token stored, tapping a tier opens LoginWXDialog.
        vip.mLlPrimaryVip.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginWXDialog && login.isShowing());
        login.findViewById(R.id.tv_login_wx).performClick();
        assertFalse(login.isShowing());
        // The login button closes that dialog, and another dialog is then showing.
        assertTrue(ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing());

        // logged in: WeChat's user-info server refuses
        SpUtils.putString(app, "wx_access_token", "token2");
        // The same kind of tap now takes the logged-in path, and the toast is the only sign that
        // the request was refused.
        vip.mLlAdvanceVip.performClick();
        waitForToast("获取用户信息失败！");
    }

    @Test
    public void datePackageOpensTheFlowChargePage() throws Exception {
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // For a user who is not VIP, the date package shows a toast and then opens
        // WebWithTopActivity with a fixed URL.
        vip.mLlDatePackage.performClick();
        waitForToast("非VIP用户");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebWithTopActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://raiyi.cn/rANuTS", page.getStringExtra("intent_key_web_url"));
    }

    @Test
    public void unsubscribeEndsThePaidOrder() throws Exception {
        paid(true);
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        // The order starts as paid, so the screen has to reach the paid state before the
        // unsubscribe tap.
        MainLooperWait.until(() -> showsPaid(vip));
        vip.mLlVipUnsubscribe.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("退订成功！");
        MainLooperWait.until(() -> showsUnpaid(vip));
        // The recorded request has an empty account, this openid and order, and status -1; the
        // trailing space belongs to the recorded string.
        assertTrue(StubServer.requests.contains("GET vip.speedtest.example/vip/payStatus?account=&openid=oid2&outTradeNo="
                + ORDER + "&status=-1 "));
        // The unsubscribe request removed the order from StubServer's table.
        assertTrue(StubServer.paidOrders.isEmpty());
    }
}
