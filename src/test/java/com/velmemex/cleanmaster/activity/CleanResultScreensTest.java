package com.velmemex.cleanmaster.activity;

import static com.velmemex.cleanmaster.activity.CleanTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.event.OptCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanResultScreensTest {

    private int optCompleteEvents;

    @Subscribe
    public void onOptComplete(OptCompleteEvent event) {
        optCompleteEvents++;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void optResultEndsAnOptimisationButNotTheBestState() {
        EventBus.getDefault().register(this);
        try {
            OptResultActivity best = Robolectric.buildActivity(OptResultActivity.class,
                    new Intent(app(), OptResultActivity.class).putExtra("isBest", true)).setup().get();
            assertEquals("手机已是最佳状态", text(best, R.id.tv_result));
            assertEquals(0L, SPUtils.getInstance("clean").getLong("pref_last_opt_time", 0L));
            assertEquals(0, optCompleteEvents);

            OptResultActivity done = Robolectric.buildActivity(OptResultActivity.class,
                    new Intent(app(), OptResultActivity.class).putExtra("score", 100).putExtra("backgroundAppCount", 3)
                            .putExtra("backgroundAppSize", 3000L).putExtra("rubbishSize", 0L)).setup().get();
            assertTrue(text(done, R.id.tv_line_1).startsWith("后台进程 3 个"));
            assertTrue(System.currentTimeMillis() - SPUtils.getInstance("clean").getLong("pref_last_opt_time", 0L) < 5000);
            assertEquals(1, optCompleteEvents);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void cleanCompleteWithinThirtyMinutesRecordsNoNewClean() {
        CleanCompleteActivity clean = Robolectric.buildActivity(CleanCompleteActivity.class,
                new Intent(app(), CleanCompleteActivity.class).putExtra("isClean", true)).setup().get();
        assertEquals("手机很干净", text(clean, R.id.tv_result));
        assertEquals(0L, SPUtils.getInstance("clean").getLong("pref_last_clean_complete_time", 0L));
    }

    @Test
    public void appManagementListsUserAppsAndOpensTheirSystemPage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app().getPackageManager()).installPackage(info);
        AppManagementActivity screen = Robolectric.setupActivity(AppManagementActivity.class);
        ListView list = screen.findViewById(R.id.lv_apps);
        int notes = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Notes".equals(list.getItemAtPosition(i))) {
                notes = i;
            }
        }
        list.performItemClick(null, notes, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.example.notes", page.getDataString());
    }
}
