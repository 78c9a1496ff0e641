package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivinex.lab.networkspeed.bean.NetState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetChangeListenerServiceTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Monitor.connectWifi("Office");
    }

    @Test
    public void connectivityChangeShowsPopupOncePerInterval() throws Exception {
        Robolectric.buildService(NetChangeListenerService.class).create().startCommand(0, 1);
        Monitor.changeConnectivity(); // the one delivered on registering: dropped
        Monitor.changeConnectivity();

        Intent popup = Monitor.awaitPopup();
        assertNotNull(popup);
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NetState state = popup.getParcelableExtra("net_state");
        assertEquals(1, state.getNetType());
        assertEquals("Office", state.getNetName());
        assertEquals("127.0.0.1", state.getOuterIp());
        assertEquals("电信", state.getOperator());

        int lookups = Monitor.requests("1212.ip138.com/ic.asp");
        Monitor.changeConnectivity();
        Monitor.awaitRequests("1212.ip138.com/ic.asp", lookups + 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void popupRules() throws Exception {
        NetChangeListenerService service = Robolectric.buildService(NetChangeListenerService.class).create().get();
        Monitor.checkPopupRules(service, "canShowPopup", "pingTime", "netType");
    }

    @Test
    public void ispPatternTakesAddressAndProvider() throws Exception {
        NetChangeListenerService service = Robolectric.buildService(NetChangeListenerService.class).create().get();
        Method parse = NetChangeListenerService.class.getDeclaredMethod("parseIpInfo", String.class);
        parse.setAccessible(true);

        assertEquals(-1, parse.invoke(service, (Object) null));
        assertEquals(-1, parse.invoke(service, "您的IP是：[10.1.2.3] 来自：本地局域网"));
        assertEquals(0, parse.invoke(service, "您的IP是：[10.1.2.3] 来自：北京市 联通\n其他 移动"));
        NetState state = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra("net_state");
        assertEquals("10.1.2.3", state.getOuterIp());
        assertEquals("联通", state.getOperator());
    }
}
