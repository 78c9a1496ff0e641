package com.velmemex.cleanmaster.activity;

import static com.velmemex.cleanmaster.activity.CleanTestSupport.app;
import static com.velmemex.cleanmaster.activity.CleanTestSupport.storageFile;
import static com.velmemex.cleanmaster.activity.CleanTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.velmemex.cleanmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptActivityTest {

    @Before
    public void grantStorage() {
        CleanTestSupport.pauseFrames();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Junk is .apk, .log and .temp by case-sensitive suffix, in any folder; caches over 8 KB count. */
    @Test
    public void optimisationMeasuresJunkAndCachesThenOpensTheResult() throws Exception {
        storageFile("a.log", 100);
        storageFile("deep/er/b.temp", 200);
        storageFile("c.apk", 300);
        storageFile("d.txt", 400);
        storageFile("e.LOG", 500);
        storageFile("f.tmp", 600);
        storageFile("Android/data/" + app().getPackageName() + "/cache/img/x", 9000);

        ActivityController<OptActivity> screen = Robolectric.buildActivity(OptActivity.class,
                new Intent(app(), OptActivity.class).putExtra("score", 70)).setup();
        Intent result = waitForStart(OptResultActivity.class, 40);

        assertEquals(600L, result.getLongExtra("rubbishSize", -1));
        assertEquals(9000L, result.getLongExtra("appCacheSize", -1));
        assertEquals(100, result.getIntExtra("score", -1));
        assertEquals(0, result.getIntExtra("backgroundAppCount", -1));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void stopCancelsTheRun() throws Exception {
        ActivityController<OptActivity> screen = Robolectric.buildActivity(OptActivity.class).setup();
        screen.get().findViewById(R.id.btn_stop).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        CleanTestSupport.idle(15);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
