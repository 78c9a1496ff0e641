package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.mivinex.lab.networkspeed.bean.NetState;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.velmemex.cleanmaster.manager.CleanMasterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {
    private static final String CONFIG = "config.mivinex.com/networkspeed/config.json";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Monitor.connectWifi("Office");
        Robolectric.buildService(ListenerService.class).create().startCommand(0, 1);
    }

    @Test
    public void connectivityChangeShowsPopupOncePerInterval() throws Exception {
        Monitor.changeConnectivity(); // the first one only counts
        Monitor.changeConnectivity();

        Intent popup = Monitor.awaitPopup();
        assertNotNull(popup);
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NetState state = popup.getParcelableExtra("net_state");
        assertEquals(1, state.getNetType());
        assertEquals("Office", state.getNetName());
        assertEquals("外网IP: 127.0.0.1", state.getOuterIp());
        assertEquals("(电信)", state.getOperator());

        int lookups = Monitor.requests("ip.taobao.com/service/getIpInfo2.php");
        Thread.sleep(2100); // changes closer than 2 s to the last one are taken as one
        Monitor.changeConnectivity();
        Monitor.awaitRequests("ip.taobao.com/service/getIpInfo2.php", lookups + 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupRules() throws Exception {
        ListenerService service = Robolectric.buildService(ListenerService.class).create().get();
        Monitor.checkPopupRules(service, "shouldShowPopup", "pingDelay", "networkType");
    }

    @Test
    public void screenOnRefreshesConfigAtMostOnceADay() throws Exception {
        SpUtils.putString(app, "sp_key_app_config", "{}");
        SPUtils.getInstance().put("PREF_LAST_UPDATE_CONFIG_TIME", System.currentTimeMillis() - 86400000L - 1000);
        int fetches = Monitor.requests(CONFIG);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Monitor.awaitRequests(CONFIG, fetches + 1);
        assertEquals(fetches + 1, Monitor.requests(CONFIG));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Monitor.settle();
        assertEquals(fetches + 1, Monitor.requests(CONFIG));
    }

    @Test
    public void userPresentAppliesAdSwitchAfterSixSeconds() throws Exception {
        CleanMasterBridge.setNeedAd(true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Field needAd = CleanMasterBridge.class.getDeclaredField("needAd");
        needAd.setAccessible(true);
        assertTrue(needAd.getBoolean(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(needAd.getBoolean(null));
    }
}
