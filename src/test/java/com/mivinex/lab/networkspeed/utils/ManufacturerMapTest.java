/*
 * Robolectric test of AppDataUtils.loadManufacturerMap and TerminalAdapter, after TestWifi puts
 * the device on the fake Wi-Fi. The asset yields five entries keyed by the upper-case, colon-free
 * first three bytes of a MAC, and the adapter shows the mapped name or "未知设备" for a prefix it
 * doesn't know.
 */
package com.mivinex.lab.networkspeed.utils;

import static org.junit.Assert.*;
import android.content.*;
import android.widget.*;
import com.mivinex.lab.networkspeed.*;
import com.mivinex.lab.networkspeed.adapter.*;
import com.mivinex.lab.networkspeed.bean.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerMapTest {

    @Test
    public void assetLinesMapTheMacPrefixToTheNameAndTheListShowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestWifi.connect("HomeNet", 2437);
        Map<String, String> map = AppDataUtils.loadManufacturerMap(context);
        assertEquals(5, map.size());
        assertEquals("VMware, Inc.", map.get("000C29"));

        // The lower-case, colon-separated MAC at position 1 still finds 000C29, so the adapter
        // normalises the prefix before the look-up; position 0 is this device and is not checked.
        TerminalAdapter adapter = new TerminalAdapter(Arrays.asList(new TerminalInfo(TestWifi.IP, "x"),
                new TerminalInfo("127.0.0.2", "00:0c:29:aa:bb:cc"), new TerminalInfo("127.0.0.3", "11:22:33:44:55:66")), context);
        FrameLayout parent = new FrameLayout(context);
        assertEquals("VMware, Inc.", name(adapter, 1, parent));
        assertEquals("未知设备", name(adapter, 2, parent));
    }

    private static String name(TerminalAdapter adapter, int position, FrameLayout parent) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.tv_terminal_name)).getText().toString();
    }
}
