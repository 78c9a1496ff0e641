package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.assertEquals;
import static com.mivinex.lab.networkspeed.utils.TestWifi.ap;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.MainLooperWait;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.utils.TestWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiAnalyzeActivityTest {

    @Test
    public void opensWithTheConnectionAndTheChannelList() throws Exception {
        TestWifi.connect("HomeNet", 2412, ap("HomeNet", 2412, -45), ap("Cafe", 2422, -70));
        WifiAnalyzeActivity screen = Robolectric.buildActivity(WifiAnalyzeActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.rv_wifi_channel);
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("当前信道 1", ((TextView) screen.findViewById(R.id.tv_current_channel)).getText().toString());
    }
}
