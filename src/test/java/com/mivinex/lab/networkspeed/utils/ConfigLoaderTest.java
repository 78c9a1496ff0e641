package com.mivinex.lab.networkspeed.utils;

import static com.mivinex.lab.networkspeed.MainLooperWait.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.AboutUsActivity;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.config.SdkInitConfig;
import com.mivinex.lab.networkspeed.service.DownloadApkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private static final String CONFIG = "config.mivinex.com/networkspeed/config.json";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void restore() {
        StubServer.down.clear();
        AppConfig.jmwallEnabled = false;
        AppConfig.floatEnabled = true;
        AppConfig.nativeX = 0;
        NetworkSpeedApplication.pendingCount = 0;
        NetworkSpeedApplication.pendingText = "";
    }

    @Test
    public void configIsMergedStoredAndApplied() throws Exception {
        String[] got = new String[1];
        ConfigLoader.fetchConfig(null, (config, id) -> got[0] = config, this);
        until(() -> got[0] != null);

        JSONObject stored = JSON.parseObject(SpUtils.getString(app, "sp_key_app_config", ""));
        assertEquals(got[0], stored.toJSONString());
        // the "official" channel's block overrides only keys that exist at the top
        assertEquals("tt", stored.getString("newssrc"));
        assertEquals("none", stored.getString("3rdAd"));
        assertFalse(stored.containsKey("onlyInOverride"));
        assertEquals("tt", SpUtils.getString(app, "sp_key_news_source", ""));
        assertTrue(AppConfig.jmwallEnabled);
        assertFalse(AppConfig.qqThirdAd);
        assertFalse(AppConfig.popClean);
        assertFalse(AppConfig.floatEnabled);
        assertEquals(1, AppConfig.nativeX);
        assertTrue(AppConfig.splashEnabled);
        assertTrue(SdkInitConfig.isInitSwSdk());
        assertEquals(1, NetworkSpeedApplication.pendingCount);
        assertEquals("http://dl.mivinex.com/apk/networkspeed.apk", NetworkSpeedApplication.pendingText);
    }

    @Test
    public void failedRequestSelectsTtNewsAndReportsTheError() throws Exception {
        StubServer.down.add(CONFIG);
        SpUtils.putString(app, "sp_key_news_source", "df");
        Exception[] error = new Exception[1];
        ConfigLoader.fetchConfig((call, e, id) -> error[0] = e, null, this);
        until(() -> error[0] != null);
        assertEquals("tt", SpUtils.getString(app, "sp_key_news_source", ""));
        assertEquals("", SpUtils.getString(app, "sp_key_app_config", ""));
    }

    @Test
    public void guardDialogDownloadsTheUpdate() {
        NetworkSpeedApplication.pendingCount = 1;
        NetworkSpeedApplication.pendingText = "http://dl.mivinex.com/apk/networkspeed.apk";
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        GuardDialogUtils.showIfNeeded(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.btn_confirm).performClick();
        android.content.Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), started.getComponent().getClassName());
        assertEquals(NetworkSpeedApplication.pendingText, started.getStringExtra("URL"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noAdRuleMatchesRangesAndSingleCodes() {
        // the app's versionCode is 1
        assertEquals(1, AppDataUtils.getNoAdType(app, "", 0));
        assertEquals(0, AppDataUtils.getNoAdType(app, "1-3,7", 0));
        assertEquals(5, AppDataUtils.getNoAdType(app, "4,1", 5));
        assertEquals(1, AppDataUtils.getNoAdType(app, "2-3,7", 0));
    }
}
