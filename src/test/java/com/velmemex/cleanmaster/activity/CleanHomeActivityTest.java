/*
 * Tests CleanHomeActivity on several points. It checks the health score and header colour derived
 * from the running process count. It checks where the optimise and junk-clean entries lead,
 * depending on the times stored in the "clean" preferences, and it checks the fixed entries and
 * the ads filled in from a config server. Each case writes preferences or shadow state first and
 * then creates a new home screen, waiting through CleanTestSupport for values that appear
 * asynchronously. Taps are checked through the intent the screen starts, which opened reduces to a
 * simple class name.
 */
package com.velmemex.cleanmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.mivinex.lab.networkspeed.fragment.NewsFragment;
import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.velmemex.cleanmaster.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class CleanHomeActivityTest extends CleanTestSupport {

    /**
     * Creates a home screen and lets up to 10 s of looper time pass until the score text equals
     * score, failing otherwise.
     */
    private static CleanHomeActivity home(final String score) throws Exception {
        final CleanHomeActivity home = Robolectric.setupActivity(CleanHomeActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_score).equals(score);
            }
        }, 10);
        return home;
    }

    /**
     * Strips everything up to and including the last dot, so
     * com.velmemex.cleanmaster.activity.OptActivity gives OptActivity.
     */
    private static String opened(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void healthScoreIsOnePointLessPerProcessWithColourBands() throws Exception {
        // processes, score, header: 80 and up blue, 70 to 79 yellow, under 70 red; never under 68
        int[][] cases = {{6, 80, 0xFF2F7BF5}, {7, 79, 0xFFF0A020}, {16, 70, 0xFFF0A020}, {17, 69, 0xFFE5483B}, {30, 68, 0xFFE5483B}};
        // The cases fit 86 minus the process count: 7 processes give 79, and 30 processes are held
        // at 68 instead of 56.
        for (int[] c : cases) {
            List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
            for (int i = 0; i < c[0]; i++) {
                // Distinct names and pids make each entry count as a separate process.
                processes.add(new ActivityManager.RunningAppProcessInfo("p" + i, 100 + i, new String[]{"com.example.p" + i}));
            }
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
            GradientDrawable header = (GradientDrawable) home(String.valueOf(c[1])).findViewById(R.id.rl_top_color).getBackground();
            // The message names the score, which shows which case failed.
            assertEquals("score " + c[1], c[2], header.getColor().getDefaultColor());
        }
    }

    @Test
    public void optimiseShowsTheResultWithinTenMinutesAndTheLongPressResets() throws Exception {
        SPUtils.getInstance("clean").put("pref_last_opt_time", System.currentTimeMillis() - 9 * 60000L);
        // Optimised 9 minutes ago, the home shows 100 and 最佳状态 (best state), and the tap opens
        // OptResultActivity marked isBest.
        CleanHomeActivity home = home("100");
        assertEquals("最佳状态", text(home, R.id.tv_opt));
        Intent best = tap(home, R.id.tv_opt);
        assertEquals("OptResultActivity", opened(best));
        assertTrue(best.getBooleanExtra("isBest", false));
        // A long press on the title puts the button back to 一键优化 (one-tap optimise).
        home.findViewById(R.id.tv_title).performLongClick();
        assertEquals("一键优化", text(home, R.id.tv_opt));

        SPUtils.getInstance("clean").put("pref_last_opt_time", System.currentTimeMillis() - 11 * 60000L);
        // At 11 minutes the score is back to the computed 86, and OptActivity receives it as the
        // score extra.
        Intent opt = tap(home("86"), R.id.tv_opt);
        assertEquals("OptActivity", opened(opt));
        assertEquals(86, opt.getIntExtra("score", 0));
    }

    @Test
    public void junkCleanShowsTheCompletePageWithinThirtyMinutes() throws Exception {
        long now = System.currentTimeMillis();
        // The times are 29 minutes ago, 31 minutes ago, and 0 for never cleaned; only the first is
        // inside thirty minutes.
        long[] lastClean = {now - 29 * 60000L, now - 31 * 60000L, 0L};
        String[] expected = {"CleanCompleteActivity", "CleanAndAccelerateActivity", "CleanAndAccelerateActivity"};
        for (int i = 0; i < lastClean.length; i++) {
            SPUtils.getInstance("clean").put("pref_last_clean_complete_time", lastClean[i]);
            Intent next = tap(Robolectric.setupActivity(CleanHomeActivity.class), R.id.ll_clean_rubbish);
            assertEquals(expected[i], opened(next));
            // isClean is true only in the case that opened the complete page.
            assertEquals(i == 0, next.getBooleanExtra("isClean", false));
        }
        CleanHomeActivity home = Robolectric.setupActivity(CleanHomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.news_container) instanceof NewsFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.news_container).getVisibility());
        assertEquals("AppManagementActivity", opened(tap(home, R.id.ll_manager_app)));
        assertEquals("SecurityDetectionActivity", opened(tap(home, R.id.ll_safe_test)));
        // Without a config server, the function entry opens its built-in ring page.
        assertEquals("http://res.example/adsw/rd/ring.html?ch=pop", tap(home, R.id.ll_function).getStringExtra("intent_key_web_url"));
    }

    @Test
    public void adConfigFillsTheHomeAndItsAdsOpenPagesOrDownloads() throws Exception {
        // StubServer answers the config request; the home asks for ch=official and fills its
        // title, function entry and ads from the reply.
        StubServer.start();
        shadowOf(app()).clearStartedServices();
        final CleanHomeActivity home = Robolectric.setupActivity(CleanHomeActivity.class);
        final View floatAd = home.findViewById(R.id.iv_float);
        // The float ad only gets its click listener once the config has been applied.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_title).equals("手机清理大师") && shadowOf(floatAd).getOnClickListener() != null;
            }
        }, 20);
        assertTrue(StubServer.requests.contains("GET cm.velmemex.example/config?ch=official "));
        assertEquals("每日壁纸", text(home, R.id.tv_function_title));
        assertEquals("http://cm.velmemex.example/page/wallpaper.html", tap(home, R.id.ll_function).getStringExtra("intent_key_web_url"));
        assertEquals("http://cm.velmemex.example/page/news.html", tap(home, R.id.ll_main_ad_2).getStringExtra("intent_key_web_url"));

        // The first ad slot's name arrives later than the rest.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.tv_main_ad_name_1).equals("消消乐");
            }
        }, 7);
        // An app ad starts DownloadApkService with the package and the URL, rather than an
        // activity.
        tap(home, R.id.ll_main_ad_1);
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals("com.example.xiaoxiaole", download.getStringExtra("PKG"));
        // With its URL marked as downloading, a second tap starts nothing and shows 正在下载中...
        // (downloading). The static set is cleared in finally so that other tests start with it
        // empty.
        DownloadApkService.downloadingUrls.add(download.getStringExtra("URL"));
        try {
            tap(home, R.id.ll_main_ad_1);
            assertNull(shadowOf(app()).getNextStartedService());
            assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
        } finally {
            DownloadApkService.downloadingUrls.remove(download.getStringExtra("URL"));
        }

        // Tapping the float ad opens its page and hides the ad.
        assertEquals("http://cm.velmemex.example/page/redpacket.html", tap(home, R.id.iv_float).getStringExtra("intent_key_web_url"));
        assertEquals(View.GONE, floatAd.getVisibility());
    }
}
