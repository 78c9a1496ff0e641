/*
 * Opens the terminal scan screen on a faked Wi-Fi connection and waits until its count leaves "0".
 * The scan then reports six terminals and names the network, with this device in the first row and
 * the gateway in the second.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;
import android.widget.*;
import com.mivinex.lab.networkspeed.*;
import com.mivinex.lab.networkspeed.bean.*;
import com.mivinex.lab.networkspeed.utils.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TerminalScanningActivityTest {

    @Test
    public void opensWithAScanThatListsThisDeviceByIpAndMacFirst() throws Exception {
        TestWifi.connect("HomeNet", 2437);
        final TerminalScanningActivity screen = Robolectric.buildActivity(TerminalScanningActivity.class).setup().get();
        final TextView count = screen.findViewById(R.id.tv_terminal_num);
        // The scan finishes off the main thread, so the main looper is idled until the count
        // changes.
        MainLooperWait.until(() -> !count.getText().toString().equals("0"));

        assertEquals("6", count.getText().toString());
        assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.tv_wifi_name)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_terminal);
        // Row 0 is this device, matched by the faked IP and MAC.
        TerminalInfo self = (TerminalInfo) list.getAdapter().getItem(0);
        assertEquals(TestWifi.IP, self.getIp());
        assertEquals(TestWifi.MAC, self.getMac());
        assertEquals(TestWifi.GATEWAY, ((TerminalInfo) list.getAdapter().getItem(1)).getIp());
    }
}
