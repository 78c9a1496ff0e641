package com.velmemex.cleanmaster.activity;

import static com.velmemex.cleanmaster.activity.CleanTestSupport.app;
import static com.velmemex.cleanmaster.activity.CleanTestSupport.storageFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velmemex.cleanmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanScanResultActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void junkScanShowsTheSectionsAndOneKeyCleanRemovesTheSelected() throws Exception {
        CleanTestSupport.pauseFrames();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File log = storageFile("logs/a.log", 1000);
        File temp = storageFile("b.temp", 2000);
        File apk = storageFile("d.apk", 3000);
        File kept = storageFile("c.txt", 50);
        File cache = storageFile("Android/data/" + app().getPackageName() + "/cache/x", 4000);

        Robolectric.buildActivity(CleanAndAccelerateActivity.class).setup();
        Intent found = CleanTestSupport.waitForStart(CleanScanResultActivity.class, 10);
        CleanScanResultActivity screen = Robolectric.buildActivity(CleanScanResultActivity.class, found).setup().get();
        CleanTestSupport.idle(1);

        assertEquals("9.8", text(screen, R.id.tv_size_suggest));
        assertEquals("KB", text(screen, R.id.tv_unit_suggest));
        assertEquals("/ 2.9KB", text(screen, R.id.tv_total_size_rubbish));
        assertEquals("/ 2.9KB", text(screen, R.id.tv_total_size_apks));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_app_cache)).getAdapter().getItemCount());
        RecyclerView rubbish = screen.findViewById(R.id.rv_rubbish_files);
        for (int i = 0; i < rubbish.getChildCount(); i++) {
            if (((TextView) rubbish.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals("a.log")) {
                rubbish.getChildAt(i).performClick();
            }
        }
        assertEquals("已选 2.0KB", text(screen, R.id.tv_selected_size_rubbish));

        screen.findViewById(R.id.btn_one_key_clean).performClick();
        assertTrue(log.exists() && kept.exists());
        assertFalse(temp.exists() || apk.exists() || cache.exists());
        Intent complete = shadowOf(app()).getNextStartedActivity();
        assertEquals(9000L, complete.getLongExtra("cleanSize", 0));
        Activity done = Robolectric.buildActivity(CleanCompleteActivity.class, complete).setup().get();
        assertEquals("清理完成", text(done, R.id.tv_result));
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance("clean").getLong("pref_last_clean_complete_time", 0) < 5000);
    }
}
