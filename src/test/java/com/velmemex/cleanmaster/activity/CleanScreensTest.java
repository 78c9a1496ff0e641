/*
 * Tests the cleaner's screens beyond the home. OptActivity measures junk and caches and starts
 * OptResultActivity, and the stop buttons cancel that work and the security scan. The security
 * scan and app management list only user apps, the junk scan result cleans what stays selected,
 * and the news tip opens its article. Files are written under external storage before a screen is
 * created. Results are awaited with waitForStart because the scans run off the main thread.
 * Outcomes are read from intent extras, the "clean" preference timestamps and EventBus events.
 */
package com.velmemex.cleanmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.bean.CleanAdModel;
import com.velmemex.cleanmaster.event.OptCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanScreensTest extends CleanTestSupport {

    /**
     * Filled by onOptComplete, and only while the test is registered on the default EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onOptComplete(OptCompleteEvent event) {
        events.add(event);
    }

    /**
     * Gives milliseconds since the stored time. An unset pref reads 0, which gives the whole epoch
     * time, so a check for under 5 s fails.
     */
    private static long sinceNow(String pref) {
        return System.currentTimeMillis() - SPUtils.getInstance("clean").getLong(pref, 0L);
    }

    /** Junk is .apk, .log and .temp by case-sensitive suffix in any folder; caches over 8 KB count. */
    @Test
    public void optimisationMeasuresJunkAndCachesThenEndsOnTheResult() throws Exception {
        // The scan reads external storage, so the write permission is granted first.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only a.log, b.temp and c.apk match, 3 × 100 = 300 bytes. d.txt and f.tmp have other
        // suffixes, and e.LOG differs in case.
        for (String junk : new String[]{"a.log", "deep/er/b.temp", "c.apk", "d.txt", "e.LOG", "f.tmp"}) {
            storageFile(junk, 100);
        }
        // The 9000 bytes in the app's own cache folder are over 8 KB, so all of them count as
        // appCacheSize.
        storageFile("Android/data/" + app().getPackageName() + "/cache/img/x", 9000);
        // The screen starts at score 70, and the result carries 100.
        Activity opt = Robolectric.buildActivity(OptActivity.class, new Intent().putExtra("score", 70)).setup().get();
        Intent result = waitForStart(OptResultActivity.class, 40);
        assertEquals(300L, result.getLongExtra("rubbishSize", -1));
        assertEquals(9000L, result.getLongExtra("appCacheSize", -1));
        assertEquals(100, result.getIntExtra("score", -1));
        assertTrue(opt.isFinishing());
        assertEquals("100", text(opt, R.id.tv_score));  // the score stays among the dots, counted up

        // Registered only around the result screen, so the one event counted is the one that
        // screen posts on creation.
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildActivity(OptResultActivity.class, result).setup();
            // The result screen stores the optimisation time and posts exactly one
            // OptCompleteEvent.
            assertTrue(sinceNow("pref_last_opt_time") < 5000 && events.size() == 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void stopCancelsTheOptimisationAndTheSecurityScan() throws Exception {
        // Both screens are stopped right after setup, before their work can start the next screen.
        ActivityController<OptActivity> opt = Robolectric.buildActivity(OptActivity.class).setup();
        ActivityController<SecurityDetectionActivity> scan = Robolectric.buildActivity(SecurityDetectionActivity.class).setup();
        opt.get().findViewById(R.id.btn_stop).performClick();
        scan.get().findViewById(R.id.btn_stop_scan).performClick();
        assertTrue(opt.get().isFinishing() && scan.get().isFinishing());
        // Destroying both screens and then letting 15 s pass shows that no result screen is
        // started later.
        opt.pause().stop().destroy();
        scan.pause().stop().destroy();
        idle(15);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void securityScanAndAppManagementShowTheUserApps() throws Exception {
        // Notes is a user app and SysTool a system app; only user apps are expected on either
        // screen.
        install("com.example.notes", "Notes", 0);
        install("com.example.systool", "SysTool", ApplicationInfo.FLAG_SYSTEM);
        Activity scan = Robolectric.setupActivity(SecurityDetectionActivity.class);
        // The scan text changes as the scan goes on, so a watcher records each value shown.
        final List<String> shown = new ArrayList<>();
        ((TextView) scan.findViewById(R.id.tv_scan)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        waitForStart(SecurityResultActivity.class, 20);
        // 正在扫描:Notes reads "scanning: Notes" and 正在扫描隐私保护 reads "scanning privacy protection".
        assertTrue(shown.contains("正在扫描:Notes") && shown.contains("正在扫描隐私保护"));
        assertFalse(shown.contains("正在扫描:SysTool"));
        assertTrue(scan.isFinishing());
        // 手机很安全 means the phone is safe.
        assertEquals("手机很安全", text(Robolectric.setupActivity(SecurityResultActivity.class), R.id.tv_result));

        Activity apps = Robolectric.setupActivity(AppManagementActivity.class);
        ListView list = apps.findViewById(R.id.lv_apps);
        String pages = "";
        // Clicks each row and collects the data of the page it opens, one package: URI per app.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, 0);
            pages += shadowOf(apps).getNextStartedActivity().getDataString();
        }
        assertTrue(pages.contains("package:com.example.notes") && !pages.contains("systool"));
    }

    @Test
    public void junkScanShowsTheSectionsAndOneKeyCleanRemovesTheSelected() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The log (1000), temp (2000), apk (3000) and cache (4000) files are junk; c.txt with 50
        // bytes is not.
        File log = storageFile("logs/a.log", 1000);
        File temp = storageFile("b.temp", 2000);
        File apk = storageFile("d.apk", 3000);
        File kept = storageFile("c.txt", 50);
        File cache = storageFile("Android/data/" + app().getPackageName() + "/cache/x", 4000);
        Robolectric.setupActivity(CleanAndAccelerateActivity.class);
        Intent found = waitForStart(CleanScanResultActivity.class, 10);
        Activity result = Robolectric.buildActivity(CleanScanResultActivity.class, found).setup().get();
        idle(1);
        // All junk is 1000 + 2000 + 3000 + 4000 = 10000 bytes; 10000 / 1024 = 9.77, shown as
        // 9.8KB.
        assertEquals("9.8KB", text(result, R.id.tv_size_suggest) + text(result, R.id.tv_unit_suggest));
        // The rubbish section is the log plus the temp, 3000 bytes, and the apk section is 3000
        // bytes. Both are 2.93 KB, shown as 2.9KB.
        assertEquals("/ 2.9KB", text(result, R.id.tv_total_size_rubbish));
        assertEquals("/ 2.9KB", text(result, R.id.tv_total_size_apks));
        RecyclerView rubbish = result.findViewById(R.id.rv_rubbish_files);
        // Only laid-out rows are children; clicking the a.log row deselects it.
        for (int i = 0; i < rubbish.getChildCount(); i++) {
            if (((TextView) rubbish.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals("a.log")) {
                rubbish.getChildAt(i).performClick();
            }
        }
        // 已选 means selected: 3000 minus the 1000-byte log leaves 2000 bytes, 2000 / 1024 = 1.95
        // KB, shown as 2.0KB.
        assertEquals("已选 2.0KB", text(result, R.id.tv_selected_size_rubbish));

        // The clean removes what stays selected, the temp, apk and cache files, 2000 + 3000 + 4000
        // = 9000 bytes. It keeps the deselected log and the non-junk text file.
        Intent complete = tap(result, R.id.btn_one_key_clean);
        assertTrue(log.exists() && kept.exists());
        assertFalse(temp.exists() || apk.exists() || cache.exists());
        assertEquals(9000L, complete.getLongExtra("cleanSize", 0));
        // 清理完成 means clean complete.
        assertEquals("清理完成", text(Robolectric.buildActivity(CleanCompleteActivity.class, complete).setup().get(), R.id.tv_result));
        assertTrue(sinceNow("pref_last_clean_complete_time") < 5000);
    }

    @Test
    public void newsTipOpensTheArticleRecordsItsVersionAndClosesByItself() throws Exception {
        CleanAdModel.NewstipBean tip = new CleanAdModel.NewstipBean();
        tip.setTitle("今日要闻");
        tip.setUrl("http://cm.velmemex.example/page/tip7.html");
        tip.setDur(5);
        tip.setVer(7);
        // start builds the intent from the tip; the test takes that intent back off the queue to
        // create the screen.
        PopNewsActivity.start(app(), tip);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Activity news = Robolectric.buildActivity(PopNewsActivity.class, intent).setup().get();
        assertEquals("今日要闻", text(news, R.id.tv_title));
        // The click records the tip's version 7 in the default preferences, opens the tip's URL
        // and closes the screen.
        news.findViewById(R.id.ll_news).performClick();
        assertEquals(7, SPUtils.getInstance().getInt("PREF_LAST_POP_NEWS_CLICK_VERSION", 0));
        assertEquals(tip.getUrl(), shadowOf(app()).getNextStartedActivity().getStringExtra("intent_key_web_url"));
        assertTrue(news.isFinishing());

        // A second screen with dur 5 is still open after 4 s and closed after 6 s.
        Activity waiting = Robolectric.buildActivity(PopNewsActivity.class, intent).setup().get();
        idle(4);
        assertFalse(waiting.isFinishing());
        idle(2);
        assertTrue(waiting.isFinishing());
    }
}
