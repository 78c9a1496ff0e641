package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.MainLooperWait;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.TerminalInfo;
import com.mivinex.lab.networkspeed.utils.TestWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TerminalScanningActivityTest {

    @Test
    public void opensWithAScanThatListsThisDeviceByIpAndMacFirst() throws Exception {
        TestWifi.connect("HomeNet", 2437);
        final TerminalScanningActivity screen = Robolectric.buildActivity(TerminalScanningActivity.class).setup().get();
        final TextView count = screen.findViewById(R.id.tv_terminal_num);
        MainLooperWait.until(() -> !count.getText().toString().equals("0"));

        assertEquals("6", count.getText().toString());
        assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.tv_wifi_name)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_terminal);
        TerminalInfo self = (TerminalInfo) list.getAdapter().getItem(0);
        assertEquals(TestWifi.IP, self.getIp());
        assertEquals(TestWifi.MAC, self.getMac());
        assertEquals(TestWifi.GATEWAY, ((TerminalInfo) list.getAdapter().getItem(1)).getIp());
    }
}
