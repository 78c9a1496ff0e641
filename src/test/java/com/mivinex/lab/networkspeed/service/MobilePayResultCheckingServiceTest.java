/*
 * Robolectric tests of the VIP payment check. Confirming a tier dialog starts
 * MobilePayResultCheckingService with the openid in PARAM1, the tier's service id in PARAM2 and a
 * new order number in PARAM3. The service asks the order-status endpoint on StubServer. For a paid
 * order it reports to payStatus and stores the order data under SharedPreferences keys prefixed by
 * the openid. setUp stores "oid1" as wx_openid and clears started services, so confirm() returns
 * the intent that the dialog started.
 */
package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.view.AdvanceVipDialog;
import com.mivinex.lab.networkspeed.view.IntermediateVipDialog;
import com.mivinex.lab.networkspeed.view.PrimaryVipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobilePayResultCheckingServiceTest {
    private static final String EXTRA = "com.mivinex.lab.networkspeed.service.extra.";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SpUtils.putString(app, "wx_openid", "oid1");
        shadowOf(app).clearStartedServices();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shows the tier dialog, clicks its confirm button, checks the dialog closed and returns the
     * service intent the click started, or null if none.
     */
    private Intent confirm(Dialog tierDialog) {
        tierDialog.show();
        tierDialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(!tierDialog.isShowing());
        return shadowOf(app).getNextStartedService();
    }

    private long orderStatusRequests(String order) {
        // The trailing "&" stops one order number from matching a longer order that starts with
        // the same digits.
        return StubServer.requests.stream().filter(r -> r.startsWith("GET sync.paycenter.example"
                + "/synchronousData/api/syncDataEx/Union_BaoYue_OrderStatus?snscpparam=" + order + "&")).count();
    }

    /**
     * Each round sleeps 10 ms of real time so background HTTP can finish, then advances the main
     * looper by step so delayed re-checks become due; after 400 rounds it returns without failing,
     * and the caller's assertions decide.
     */
    private static void waitFor(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    @Test
    public void eachTierChecksItsOwnService() {
        assertEquals("760000143552", confirm(new PrimaryVipDialog(activity)).getStringExtra(EXTRA + "PARAM2"));
        assertEquals("760000143549", confirm(new IntermediateVipDialog(activity)).getStringExtra(EXTRA + "PARAM2"));
        assertEquals("760000143548", confirm(new AdvanceVipDialog(activity)).getStringExtra(EXTRA + "PARAM2"));
    }

    @Test
    public void paidOrderIsStoredUnderTheOpenIdAndReported() throws Exception {
        Intent check = confirm(new IntermediateVipDialog(activity));
        String order = check.getStringExtra(EXTRA + "PARAM3");
        assertEquals("oid1", check.getStringExtra(EXTRA + "PARAM1"));
        // Registering the order as paid, with the tier's service id and the user id u42, makes
        // StubServer answer the status request as paid.
        StubServer.paidOrders.put(order, new String[]{"760000143549", "u42"});
        Robolectric.buildIntentService(MobilePayResultCheckingService.class, check).create().handleIntent();
        // The trailing space marks the end of the query in the recorded request line, so a longer
        // status value would not match.
        String report = "GET vip.speedtest.example/vip/payStatus?account=&openid=oid1&outTradeNo=" + order + "&status=1 ";
        waitFor(() -> StubServer.requests.contains(report), Duration.ZERO);

        assertTrue(StubServer.requests.contains(report));
        // A paid answer ends the polling after one status request.
        assertEquals(1, orderStatusRequests(order));
        assertEquals(order, SpUtils.getString(app, "oid1mobile_pay_outTradeNo", ""));
        assertEquals("u42", SpUtils.getString(app, "oid1mobile_pay_userId", ""));
        // The stored check URL carries port 8022 and the tier's serviceID, keyed like the other
        // values by the openid prefix.
        assertEquals("http://sync.paycenter.example:8022/synchronousData/api/syncDataEx/Union_BaoYue_OrderStatus?snscpparam="
                + order + "&serviceID=760000143549", SpUtils.getString(app, "oid1mobile_pay_check_url", ""));
    }

    @Test
    public void unpaidOrderIsAskedOnceOrEightTimes() throws Exception {
        // With the last argument true the order is asked once, with false eight times, as the two
        // counts below assert.
        MobilePayResultCheckingService.startCheck(app, null, "oid1", "760000143552", "9000000000000001", true);
        MobilePayResultCheckingService.startCheck(app, null, "oid1", "760000143552", "9000000000000002", false);
        // The two start intents are queued in call order, so each pass handles the next one.
        for (int i = 0; i < 2; i++) {
            Robolectric.buildIntentService(MobilePayResultCheckingService.class,
                    shadowOf(app).getNextStartedService()).create().handleIntent();
        }
        // Five seconds of looper time per round lets each delayed re-check fire; the second wait
        // runs a full 400 rounds so a ninth request would have time to show up.
        waitFor(() -> orderStatusRequests("9000000000000002") >= 8, Duration.ofSeconds(5));
        waitFor(() -> false, Duration.ofSeconds(5));

        assertEquals(1, orderStatusRequests("9000000000000001"));
        assertEquals(8, orderStatusRequests("9000000000000002"));
        // No check URL is stored for an order that never turns out paid.
        assertEquals("", SpUtils.getString(app, "oid1mobile_pay_check_url", ""));
    }
}
