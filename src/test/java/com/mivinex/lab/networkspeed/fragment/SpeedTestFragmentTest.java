/*
 * Runs the speed test page as the home screen hosts it, under a saved config whose Wi-Fi test URL
 * cannot resolve, whose fallback URL is served by the stub server, and which adds a menu entry and
 * a float ad. The start button's label tracks the test's state: "终止测速" while running and "开始测速"
 * when idle. The helpers poll that label, or the started activities, while idling the main looper.
 */
package com.mivinex.lab.networkspeed.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.*;
import com.mivinex.lab.networkspeed.adapter.FragmentAdapter;
import com.mivinex.lab.networkspeed.bean.*;
import com.mivinex.lab.networkspeed.bean.event.*;
import com.mivinex.lab.networkspeed.utils.*;
import com.zhy.changeskin.SkinManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestFragmentTest {
    private ActivityController<MainActivity> home;
    private SpeedTestFragment page;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_key_app_config", "{'ver':'1.0','data':[{'channel':'official',"
                + "'menu':1,'floatX':1}],'testUrlWifi':'http://unreachable.invalid/f','testUrl':'http://static.iqiyi.com/f',"
                + "'menu':[{'id':'m1','type':'url','url':'http://res.speedtest.example/speed_tips.html','newVer':2}],"
                + "'float':[{'id':'f1','type':'url','pic':'http://res.speedtest.example/p.png','dur':5}]}");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // The speed test page is the first item of the home pager's adapter.
        page = (SpeedTestFragment) ((FragmentAdapter) ((ViewPager) home.get().findViewById(R.id.vp_content)).getAdapter()).getItem(0);
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();  // its page leaves the event bus
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms of real time with 100 ms of looper time per round, and fails the
        // assertion after 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private boolean resultOpened() {
        // Drains the queue of started activities, so intents other than the result screen are
        // consumed and lost.
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ResultActivity.class.getName())) return true;
        }
        return false;
    }

    private boolean buttonSays(String text) {  // the button shows where the test is
        return page.btnStartTest.getText().toString().equals(text);
    }

    @Test
    public void testMeasuresDelaysAndDownloadSavesAndOpensTheResult() throws Exception {
        page.btnStartTest.performClick();
        await(() -> buttonSays("终止测速"));
        // A skin-change request during a test is refused with a toast.
        RxBus.getInstance().post(new TryChangeSkinEvent());
        assertEquals("测速过程中暂不支持换肤", ShadowToast.getTextOfLatestToast());
        await(this::resultOpened);
        // The retry toast shows that the first URL failed before the stub-backed one was used.
        assertTrue(ShadowToast.showedToast("网络测试失败，将进行重试"));  // the unreachable first URL
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.startsWith("GET static.iqiyi.com")));
        // The saved average is above 1024 kB/s, so the page shows Mb/s.
        assertTrue(DbManager.getInstance().getDaoSession().getTestResultDao().loadAll().get(0).getAvgSpeed() > 1024);
        assertEquals("Mb/s", page.mTvAvgSpeedUnit.getText().toString());
        assertTrue(buttonSays("开始测速"));
    }

    @Test
    public void stopEndsTheRunningTest() throws Exception {
        page.btnStartTest.performClick();
        await(() -> buttonSays("终止测速"));
        // Lets the test get under way before it is stopped.
        Thread.sleep(300);
        long stoppedAt = System.currentTimeMillis();
        page.btnStartTest.performClick();
        await(() -> buttonSays("开始测速"));
        // Stopping must end the run within 2 seconds.
        assertTrue(System.currentTimeMillis() - stoppedAt < 2000);
    }

    @Test
    public void downwardFlingChangesTheSkin() {
        View content = home.get().findViewById(R.id.ll_content);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Actions 0, 2 and 1 are DOWN, MOVE and UP; y goes 100, 400, 700 over 40 ms, a fast
            // downward swipe.
            content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, new int[]{0, 2, 1}[i], 5, 100 + 300 * i, 0));
        }
        assertEquals("blue", SkinManager.getInstance().getSuffix());
    }

    @Test
    public void floatAdAndMenuBadgeFollowTheConfig() {
        assertEquals(View.VISIBLE, page.mIvFloatAd.getVisibility());
        assertEquals(View.VISIBLE, page.ivNew.getVisibility());
        // Clicking menu row 1 hides the badge.
        home.get().mLvMenu.performItemClick(null, 1, 1);
        assertEquals(View.GONE, page.ivNew.getVisibility());
    }

    @Test
    public void averageAndMaxComeFromTheSamples() {
        NetworkSpeedInfo info = new NetworkSpeedInfo();
        info.clear();
        // With no samples, the average is -1.
        assertEquals(-1, info.getAvgSpeed());
        for (int i = 0; i < 36; i++) {  // a third skipped for the plain average (100 kB/s); 12 samples above it
            // Samples 0–11 carry 101–112 × 1024 bytes, and the other 24 carry 100 × 1024, each
            // over 1000 ms, so per-sample speeds are 101–112 and 100 kB/s.
            info.tmpBytesList.add((i < 12 ? 101 + i : 100) * 1024L);
            info.tmpDurList.add(1000L);
        }
        assertEquals(103, info.getAvgSpeed());  // the tenth largest kept sample
        // The fastest sample is 112 × 1024 bytes in 1000 ms, which is 112 kB/s.
        assertEquals(112, info.getMaxSpeed());
    }
}
