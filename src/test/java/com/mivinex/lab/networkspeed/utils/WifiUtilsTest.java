/*
 * Checks WifiUtils against a faked connection and scan. The connected channel comes from the
 * connection's frequency. The scan is grouped into one GateWayDetail per channel in ascending
 * order, each listing its own access points strongest first and, separately, the points on nearby
 * channels.
 */
package com.mivinex.lab.networkspeed.utils;

import static org.junit.Assert.*;
import static com.mivinex.lab.networkspeed.utils.TestWifi.ap;
import android.net.wifi.*;
import com.mivinex.lab.networkspeed.bean.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    /**
     * Collects SSIDs in list order, so the assertions also check ordering.
     */
    private static List<String> names(List<ScanResult> results) {
        List<String> names = new ArrayList<>();
        for (ScanResult result : results) {
            names.add(result.SSID);
        }
        return names;
    }

    @Test
    public void scanGroupsByChannelWithOverlappingNeighboursStrongestFirst() throws Exception {
        // 2412, 2437, 2447 and 2484 MHz are the 2.4 GHz channels 1, 6, 8 and 14, and 5180 MHz is
        // the 5 GHz channel 36; a level of -40 dBm is stronger than -70.
        TestWifi.connect("HomeNet", 2484, ap("weak6", 2437, -70), ap("strong6", 2437, -40),
                ap("eight", 2447, -60), ap("one", 2412, -80), ap("fourteen", 2484, -75), ap("five", 5180, -55));
        assertEquals(14, WifiUtils.getChannel(RuntimeEnvironment.getApplication()));

        List<GateWayDetail> details = WifiUtils.getGateWayDetails(RuntimeEnvironment.getApplication());
        List<Integer> channels = new ArrayList<>();
        for (GateWayDetail detail : details) {
            channels.add(detail.getChannel());
        }
        // Both 2437 MHz points share the channel 6 entry, so six results give five entries.
        assertEquals(Arrays.asList(1, 6, 8, 14, 36), channels);
        assertEquals(Arrays.asList("strong6", "weak6"), names(details.get(1).getSameFrequencyScanResultList()));
        assertEquals(Arrays.asList("eight"), names(details.get(1).getDifferentFrequencyScanResultList()));
        // Channels 6 and 8 list each other as neighbours, while channels 1 and 36 list none.
        assertEquals(Arrays.asList("strong6", "weak6"), names(details.get(2).getDifferentFrequencyScanResultList()));
        assertEquals(0, details.get(0).getDifferentFrequencyScanResultList().size());
        assertEquals(0, details.get(4).getDifferentFrequencyScanResultList().size());
    }
}
