package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivinex.lab.networkspeed.bean.NetState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetChangeListenerServiceTest {
    private static final String LOOKUP = "1212.ip138.com/ic.asp";
    private NetChangeListenerService service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Monitor.connectWifi("Office");
        service = Robolectric.buildService(NetChangeListenerService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void connectivityChangeShowsPopupOncePerInterval() throws Exception {
        Monitor.changeConnectivity(); // as delivered on registering: dropped
        Monitor.changeConnectivity();
        Intent popup = Monitor.awaitPopup();
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NetState state = popup.getParcelableExtra("net_state");
        assertEquals("1 Office 127.0.0.1 电信", state.getNetType() + " " + state.getNetName() + " "
                + state.getOuterIp() + " " + state.getOperator());

        StubServer.down.add(LOOKUP); // the next change falls back on ip.cn
        int lookups = Monitor.requests("www.ip.cn/");
        Monitor.changeConnectivity();
        Monitor.awaitRequests("www.ip.cn/", lookups + 1);
        StubServer.down.remove(LOOKUP);
        assertEquals(lookups + 1, Monitor.requests("www.ip.cn/"));
        // The fallback look-up ran, but no second popup opens within the popup interval.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void popupRules() throws Exception {
        Monitor.checkPopupRules(service, "canShowPopup", "pingTime", "netType");
    }

    private int parse(String page) {
        // Passing the parameter type explicitly lets reflection find the method even when the
        // argument is null.
        return ReflectionHelpers.callInstanceMethod(service, "parseIpInfo", ClassParameter.from(String.class, page));
    }

    @Test
    public void ispPatternTakesAddressAndProvider() throws Exception {
        // -1 comes back for no page and for a page whose origin has no provider word after it.
        assertEquals(-1, parse(null));
        assertEquals(-1, parse("您的IP是：[10.1.2.3] 来自：本地局域网"));
        // On a match the result is 0 and the popup starts; only the first provider is used and the
        // second line is ignored.
        assertEquals(0, parse("您的IP是：[10.1.2.3] 来自：北京市 联通\n其他 移动"));
        NetState state = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra("net_state");
        assertEquals("10.1.2.3", state.getOuterIp());
        assertEquals("联通", state.getOperator());
    }
}
