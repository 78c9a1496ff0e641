package com.mivinex.lab.networkspeed.utils;

import static com.mivinex.lab.networkspeed.MainLooperWait.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.mivinex.lab.networkspeed.bean.SpeedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDataUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationCityIsStoredWithTheSecondUrlAsFallback() throws Exception {
        StubServer.start();
        boolean[] done = {false};
        AppDataUtils.fetchLocationCity(() -> done[0] = true);
        until(() -> done[0]);
        assertEquals("杭州", SpUtils.getString(app, "sp_key_location_city", ""));

        SpUtils.putString(app, "sp_key_location_city", "");
        StubServer.down.add("ip.taobao.com/service/getIpInfo.php");
        StubServer.requests.clear();
        try {
            done[0] = false;
            AppDataUtils.fetchLocationCity(() -> done[0] = true);
            until(() -> done[0]);
        } finally {
            StubServer.down.clear();
        }
        assertEquals("杭州", SpUtils.getString(app, "sp_key_location_city", ""));
        assertTrue(StubServer.requests.get(1).contains("/service/getIpInfo2.php?ip=myip"));
    }

    @Test
    public void randomAdSkipsInstalledClickedAndOftenShownAds() {
        SpUtils.putString(app, "sp_key_app_config", "{\"ad\":[{\"id\":\"a\",\"type\":\"url\"},"
                + "{\"id\":\"b\",\"type\":\"apk\",\"pkgName\":\"p.b\"},{\"id\":\"c\",\"type\":\"url\"},"
                + "{\"id\":\"d\",\"type\":\"url\"},{\"id\":\"e\",\"type\":\"url\"}]}");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "p.b";
        shadowOf(app.getPackageManager()).installPackage(installed);
        AdCache.putClick(app, "c", true);
        for (int i = 0; i < 5; i++) {
            AdCache.incrementShowTimes(app, "d");
        }
        for (int i = 0; i < 4; i++) {
            AdCache.incrementShowTimes(app, "e");
        }
        List<SpeedData.AdBean> picked = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            AdSortHelper.pickRandomAd(app, picked::add);
        }
        assertEquals(20, picked.size());
        for (SpeedData.AdBean ad : picked) {
            assertTrue(ad.getId(), ad.getId().equals("a") || ad.getId().equals("e"));
        }

        AdCache.putClick(app, "a", true);
        AdCache.incrementShowTimes(app, "e");
        picked.clear();
        AdSortHelper.pickRandomAd(app, picked::add);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }
}
