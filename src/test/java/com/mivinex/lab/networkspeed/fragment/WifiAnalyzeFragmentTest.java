/*
 * Drives the Wi-Fi analysis page in the home screen through TerminalScanFragmentTest's page
 * helper. A refresh fills the connection panel and groups scanned access points by channel. A
 * network event without Wi-Fi shows the prompt with no toast, while the refresh button still
 * toasts.
 */
package com.mivinex.lab.networkspeed.fragment;

import static com.mivinex.lab.networkspeed.fragment.TerminalScanFragmentTest.page;
import static com.mivinex.lab.networkspeed.fragment.TerminalScanFragmentTest.text;
import static com.mivinex.lab.networkspeed.utils.TestWifi.ap;
import static org.junit.Assert.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import com.mivinex.lab.networkspeed.*;
import com.mivinex.lab.networkspeed.bean.event.*;
import com.mivinex.lab.networkspeed.utils.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WifiAnalyzeFragmentTest {

    @After
    public void closeHomes() {
        // page stores each home in that class's static list, so that class's closeHomes is what
        // destroys them.
        new TerminalScanFragmentTest().closeHomes();
    }

    @Test
    public void refreshShowsTheConnectionAndTheChannelsFromTheScan() throws Exception {
        // 2437 MHz is channel 6 and 5180 MHz is channel 36; the two 2437 MHz access points share a
        // row, so the list has two rows.
        TestWifi.connect("HomeNet", 2437, ap("HomeNet", 2437, -45), ap("Cafe", 2437, -70), ap("Office", 5180, -60));
        // The faked signal of 0.66 appears as 66 on the bar and as "66%".
        ShadowWifiManager.setSignalLevelInPercent(0.66f);
        View root = page(WifiAnalyzeFragment.class, R.id.rb_find);

        root.findViewById(R.id.iv_refresh).performClick();
        RecyclerView list = root.findViewById(R.id.rv_wifi_channel);
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("HomeNet", text(root, R.id.tv_wifi_name));
        assertEquals("已连接", text(root, R.id.tv_connected));
        assertEquals("当前信道 6", text(root, R.id.tv_current_channel));
        assertEquals(66, ((ProgressBar) root.findViewById(R.id.pb_signal_level)).getProgress());
        assertEquals("66%", text(root, R.id.tv_progress));
        // RecyclerView creates no child views until it is measured and laid out, and getChildAt
        // below needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("信道 6", text(list.getChildAt(0), R.id.tv_channel));
        // Each access point on the channel appears as name, two spaces, then its RSSI in dBm, one
        // per line.
        assertEquals("HomeNet  -45 dBm\nCafe  -70 dBm", text(list.getChildAt(0), R.id.tv_same_frequency));
        assertEquals("信道 36", text(list.getChildAt(1), R.id.tv_channel));
    }

    @Test
    public void networkEventWithoutWifiShowsThePromptAndOnlyARefreshToasts() throws Exception {
        TestWifi.connect("HomeNet", 2437).setWifiEnabled(false);
        View root = page(WifiAnalyzeFragment.class, R.id.rb_find);

        RxBus.getInstance().post(new NetStateChangeEvent(false));
        MainLooperWait.until(() -> root.findViewById(R.id.tv_not_wifi_prompt).getVisibility() == View.VISIBLE);
        assertEquals("未连接", text(root, R.id.tv_connected));
        assertEquals(View.GONE, root.findViewById(R.id.ll_current_wifi).getVisibility());
        // The event alone shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.iv_refresh).performClick();
        assertEquals("需在wifi网络下进行！", ShadowToast.getTextOfLatestToast());
    }
}
