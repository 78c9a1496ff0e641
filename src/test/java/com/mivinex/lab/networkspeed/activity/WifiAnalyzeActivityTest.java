/*
 * Opens the Wi-Fi analysis screen on a faked connection at 2412 MHz with two scanned access points
 * and waits for its channel list. It then checks that two back-to-back refreshes leave one set of
 * rows, not two.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;
import static com.mivinex.lab.networkspeed.utils.TestWifi.ap;
import android.os.Looper;
import android.support.v7.widget.*;
import android.widget.*;
import com.mivinex.lab.networkspeed.*;
import com.mivinex.lab.networkspeed.utils.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WifiAnalyzeActivityTest {

    @Test
    public void opensWithTheConnectionAndTheChannelList() throws Exception {
        TestWifi.connect("HomeNet", 2412, ap("HomeNet", 2412, -45), ap("Cafe", 2422, -70));
        ActivityController<WifiAnalyzeActivity> controller = Robolectric.buildActivity(WifiAnalyzeActivity.class).setup();
        WifiAnalyzeActivity screen = controller.get();
        final RecyclerView list = screen.findViewById(R.id.rv_wifi_channel);
        // 2412 MHz and 2422 MHz fall on channels 1 and 3, which gives two rows.
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.tv_wifi_name)).getText().toString());
        // 2412 MHz is channel 1 of the 2.4 GHz band.
        assertEquals("当前信道 1", ((TextView) screen.findViewById(R.id.tv_current_channel)).getText().toString());

        // two quick refreshes: the second one's rows replace the first one's
        screen.findViewById(R.id.iv_refresh).performClick();
        screen.findViewById(R.id.iv_refresh).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MainLooperWait.until(() -> list.getAdapter().getItemCount() > 0);
        // The real-time sleep lets any later scan result arrive, and the next idle delivers it, so
        // rows left over from the first refresh would show up as extra rows.
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();  // leaves the event bus
    }
}
