/*
 * Robolectric tests of ConfigLoader.fetchConfig and of helpers in AppDataUtils, AdSortHelper and
 * GuardDialogUtils. fetchConfig takes an error callback, a success callback with the config string
 * and an id, and a tag. On success it stores the merged JSON under sp_key_app_config and sets
 * static switches in AppConfig, SdkInitConfig and NetworkSpeedApplication. On failure it switches
 * the news source to "tt" and leaves the stored config alone. restore() resets the statics these
 * tests change after each test.
 */
package com.mivinex.lab.networkspeed.utils;

import static com.mivinex.lab.networkspeed.MainLooperWait.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.*;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.AboutUsActivity;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.config.*;
import com.mivinex.lab.networkspeed.service.DownloadApkService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * The configured URL is captured once, so restore() can undo tests that point AppConfig.url
     * elsewhere.
     */
    private static final String CONFIG_URL = AppConfig.url;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        StubServer.down.clear();
        AppConfig.url = CONFIG_URL;
        AppConfig.jmwallEnabled = false;
        AppConfig.floatEnabled = true;
        NetworkSpeedApplication.apkCheck = 0;
    }

    @Test
    public void configIsMergedStoredAndApplied() throws Exception {
        StubServer.start();
        // One-element arrays carry the callback's result out of the lambda, which may only capture
        // effectively final locals.
        String[] got = new String[1];
        ConfigLoader.fetchConfig(null, (config, id) -> got[0] = config, this);
        until(() -> got[0] != null);
        JSONObject stored = JSON.parseObject(SpUtils.getString(app, "sp_key_app_config", ""));
        // The string handed to the success callback is exactly the JSON that was stored.
        assertEquals(got[0], stored.toJSONString());
        // the "official" channel's block overrides only the keys that exist at the top
        assertEquals("none", stored.getString("3rdAd"));
        assertFalse(stored.containsKey("onlyInOverride"));
        assertEquals("tt", SpUtils.getString(app, "sp_key_news_source", ""));
        assertTrue(AppConfig.jmwallEnabled);
        assertFalse(AppConfig.qqThirdAd || AppConfig.popClean);
        assertEquals(1, AppConfig.nativeX);
        assertTrue(AppConfig.splashEnabled && AppConfig.floatEnabled && SdkInitConfig.isInitSwSdk());
        // The config sets the update check to 1 and supplies the update APK URL.
        assertEquals(1, NetworkSpeedApplication.apkCheck);
        assertEquals("http://dl.mivinex.com/apk/networkspeed.apk", NetworkSpeedApplication.updateApkUrl);
    }

    @Test
    public void failedRequestSelectsTtNewsAndReportsTheError() throws Exception {
        StubServer.start();
        StubServer.down.add("config.mivinex.com/networkspeed/config.json");
        SpUtils.putString(app, "sp_key_news_source", "df");
        Exception[] error = new Exception[1];
        ConfigLoader.fetchConfig((call, e, id) -> error[0] = e, null, this);
        until(() -> error[0] != null);
        assertEquals("tt", SpUtils.getString(app, "sp_key_news_source", ""));
        // After a failed request the stored config stays empty.
        assertEquals("", SpUtils.getString(app, "sp_key_app_config", ""));
    }

    @Test
    public void configWithoutSwitchesIsAppliedAndNoJsonIsAFailure() throws Exception {
        StubServer.start();
        // a JSON object without apkCheck, swsdk or any other key of the config
        AppConfig.url = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
        String[] got = new String[1];
        ConfigLoader.fetchConfig(null, (config, id) -> got[0] = config, this);
        until(() -> got[0] != null);
        // Without the swsdk key the SDK switch stays off.
        assertFalse(SdkInitConfig.isInitSwSdk());

        // This page is not JSON, so fetchConfig takes the failure path: the error callback runs
        // and the news source becomes "tt".
        AppConfig.url = "http://res.speedtest.example/speed_tips.html";
        SpUtils.putString(app, "sp_key_news_source", "df");
        Exception[] error = new Exception[1];
        ConfigLoader.fetchConfig((call, e, id) -> error[0] = e, null, this);
        until(() -> error[0] != null);
        assertEquals("tt", SpUtils.getString(app, "sp_key_news_source", ""));
    }

    @Test
    public void guardDialogDownloadsTheUpdate() {
        // An update check of 1 with an update URL makes showIfNeeded open the guard dialog, which
        // a touch outside cannot cancel.
        NetworkSpeedApplication.apkCheck = 1;
        NetworkSpeedApplication.updateApkUrl = "http://dl.mivinex.com/apk/networkspeed.apk";
        GuardDialogUtils.showIfNeeded(Robolectric.setupActivity(AboutUsActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), started.getComponent().getClassName());
        assertEquals(NetworkSpeedApplication.updateApkUrl, started.getStringExtra("URL"));
    }

    @Test
    public void noAdRuleMatchesRangesAndSingleCodes() {
        // the app's versionCode is 1
        assertEquals(1, AppDataUtils.getNoAdType(app, "", 0));
        // A code list that matches the versionCode returns the third argument, 0 here, and one
        // that does not returns 1; "1-3" matches as a range and the "1" in "4,1" as a single code,
        // giving 5.
        assertEquals(0, AppDataUtils.getNoAdType(app, "1-3,7", 0));
        assertEquals(5, AppDataUtils.getNoAdType(app, "4,1", 5));
        assertEquals(1, AppDataUtils.getNoAdType(app, "2-3,7", 0));
    }

    @Test
    public void locationCityIsStoredWithTheSecondUrlAsFallback() throws Exception {
        StubServer.start();
        // Round 0 gets the city from getIpInfo.php; round 1 marks it down, so the second recorded
        // request is the fallback getIpInfo2.php.
        for (int round = 0; round < 2; round++) {
            SpUtils.putString(app, "sp_key_location_city", "");
            StubServer.requests.clear();
            boolean[] done = {false};
            AppDataUtils.fetchLocationCity(() -> done[0] = true);
            until(() -> done[0]);
            assertEquals("杭州", SpUtils.getString(app, "sp_key_location_city", ""));
            StubServer.down.add("ip.taobao.com/service/getIpInfo.php");
        }
        assertTrue(StubServer.requests.get(1).contains("/service/getIpInfo2.php?ip=myip"));
        // With both look-ups down, the completion callback must still run.
        StubServer.down.add("ip.taobao.com/service/getIpInfo2.php");
        boolean[] done = {false};
        AppDataUtils.fetchLocationCity(() -> done[0] = true);
        until(() -> done[0]);  // also when both fail
    }

    @Test
    public void randomAdSkipsInstalledClickedAndOftenShownAds() {
        // Ad a is a url ad, b an apk whose package is installed, c clicked, d shown five times and
        // e shown four times; the fifth increment goes to x, so e stays one below d.
        SpUtils.putString(app, "sp_key_app_config", "{\"ad\":[{\"id\":\"a\",\"type\":\"url\"},"
                + "{\"id\":\"b\",\"type\":\"apk\",\"pkgName\":\"p.b\"},{\"id\":\"c\"},{\"id\":\"d\"},{\"id\":\"e\"}]}");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "p.b";
        shadowOf(app.getPackageManager()).installPackage(installed);
        AdCache.putClick(app, "c", true);
        for (int i = 0; i < 5; i++) {
            AdCache.incrementShowTimes(app, "d");
            AdCache.incrementShowTimes(app, i < 4 ? "e" : "x");
        }
        List<SpeedData.AdBean> picked = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            AdSortHelper.pickRandomAd(app, picked::add);
        }
        for (SpeedData.AdBean ad : picked) {
            // Over 20 picks only a and e appear: installed, clicked and five-times-shown ads are
            // skipped, while four shows are still allowed.
            assertTrue(ad.getId(), ad.getId().equals("a") || ad.getId().equals("e"));
        }
        AdCache.putClick(app, "a", true);
        AdCache.incrementShowTimes(app, "e");
        picked.clear();
        AdSortHelper.pickRandomAd(app, picked::add);
        // Once a is clicked and e reaches five shows, no ad qualifies and the callback receives
        // null.
        assertNull(picked.get(0));
    }
}
