/*
 * Robolectric tests of the result and history screens, driven through the shared greenDao store:
 * each case inserts TestResult rows, builds the activity and reads its views back. The result
 * screen shows the newest row, turns stored speeds into kb/s or Mb/s text, picks a vehicle picture
 * by the average speed, and replaces its result block with a configured ad once the ad picture
 * loads from the stub server. The history screen lists rows newest first and clears them only
 * after a confirm dialog.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.widget.*;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.*;
import com.mivinex.lab.networkspeed.bean.greenDao.TestResultDao;
import com.mivinex.lab.networkspeed.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    private final TestResultDao dao = DbManager.getInstance().getDaoSession().getTestResultDao();

    /**
     * Inserts a row stamped with the current time, then builds and sets up a new ResultActivity,
     * which reads the stored results when it is created; max and avg are the speeds the screen
     * multiplies by 8 for its bit-rate text.
     */
    private ResultActivity showResult(long max, long avg, int delay) {
        dao.insert(new TestResult(null, System.currentTimeMillis(), "WiFi", "home", max, avg, 5, delay));
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    private static String texts(ResultActivity r, int... ids) {
        StringBuilder all = new StringBuilder();
        // Joins the text of each view with no separator, so a value and its unit view read as one
        // string such as "35ms".
        for (int id : ids) all.append(((TextView) r.findViewById(id)).getText());
        return all.toString();
    }

    /** The own ad is shown with its picture in place of the layout's default. */
    private static boolean adPictureShown(ResultActivity r) {
        android.graphics.drawable.Drawable picture = r.mIvOurAd.getDrawable();
        // getCreatedFromResId names the resource a drawable was inflated from; a picture loaded
        // from the network has none, so it differs from the speed_our_ad_bg placeholder.
        return r.mIvOurAd.isShown() && picture != null && shadowOf(picture).getCreatedFromResId() != R.drawable.speed_our_ad_bg;
    }

    @Test
    public void resultShowsTheNewestTestItsTierAndTheOwnAdFromConfig() throws Exception {
        StubServer.start();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_key_app_config",
                "{'ad':[{'id':'a','type':'url','pic':'http://res.speedtest.example/img/speed_tips.png'}]}");
        // An older, slower row goes in first, so the checks below show that the newer row is the
        // one displayed.
        showResult(100, 50, 0);
        ResultActivity r = showResult(3000, 2500, 35);
        // 3000 × 8 / 1024 = 23.4375, shown as 23.44Mb/s; 2500 × 8 / 1024 = 19.53Mb/s.
        assertEquals("35ms 23.44Mb/s 19.53Mb/s", texts(r, R.id.tv_net_delay, R.id.tv_net_delay_unit) + " "
                + texts(r, R.id.tv_max_speed, R.id.tv_max_speed_unit) + " " + texts(r, R.id.tv_avg_speed, R.id.tv_avg_speed_unit));
        assertEquals("相当于20M宽带这是一个传说~领先全国95%的用户", texts(r, R.id.tv_speed_dsc1, R.id.tv_speed_dsc2));
        // The picture arrives asynchronously, so each round runs 100 ms of main-looper time and
        // then sleeps 50 ms of real time, giving up after 100 rounds.
        for (int i = 0; i < 100 && !adPictureShown(r); i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(adPictureShown(r));
        assertFalse(r.mLlResult.isShown());
        r.mIvFind.performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tiersChangeAtTheirThresholds() {
        // Each pair straddles a threshold: 32, 128, 256, 512, 1024 and 2048 each start a new tier.
        long[] avg = {31, 32, 127, 128, 255, 256, 511, 512, 1023, 1024, 2047, 2048};
        int[] logo = {R.drawable.ic_truck, R.drawable.ic_taxi, R.drawable.ic_train, R.drawable.ic_plane,
                R.drawable.ic_rocket, R.drawable.ic_ufo, R.drawable.ic_metero};
        for (int i = 0; i < avg.length; i++) {
            ResultActivity r = showResult(avg[i], avg[i], 1);
            // Index (i + 1) / 2 maps 31 to the first picture, 32 and 127 to the second, and so on
            // up to 2048 for the seventh.
            assertEquals("avg " + avg[i], logo[(i + 1) / 2], shadowOf(r.mIvSpeedLogo.getDrawable()).getCreatedFromResId());
        }
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_key_app_config", "{'ad':[]}");
        assertTrue(showResult(1, 1, 1).mLlResult.isShown());
    }

    @Test
    public void speedsSwitchToMbPerSecondAtTheirLimits() {
        ResultActivity r = showResult(127, 124, 0);
        // 127 × 8 = 1016 and 124 × 8 = 992 stay below 1024, so they show as kb/s; a delay of 0
        // reads "fail".
        assertEquals("1016kb/s992kb/sfail", texts(r, R.id.tv_max_speed, R.id.tv_max_speed_unit,
                R.id.tv_avg_speed, R.id.tv_avg_speed_unit, R.id.tv_net_delay));
        r = showResult(128, 125, 0);
        // 128 × 8 = 1024 switches the unit to Mb/s: 1024 / 1024 = 1.00, and 125 × 8 / 1024 = 0.977
        // rounds to 0.98.
        assertEquals("1.00Mb/s0.98Mb/s", texts(r, R.id.tv_max_speed, R.id.tv_max_speed_unit, R.id.tv_avg_speed, R.id.tv_avg_speed_unit));
    }

    @Test
    public void historyListsNewestFirstAndTrashDeletesAllAfterAsking() {
        dao.insert(new TestResult(null, 1000L, "4G", null, 90, 80, 5, 20));
        dao.insert(new TestResult(null, 2000L, "WiFi", "home", 900, 800, 5, 20));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_data);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2000L, ((TestResult) list.getAdapter().getItem(0)).getDate());
        history.findViewById(R.id.iv_delete).performClick();
        // The trash icon only opens a confirm dialog, so nothing has been deleted yet.
        assertEquals(2, dao.count());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, dao.count());
    }
}
