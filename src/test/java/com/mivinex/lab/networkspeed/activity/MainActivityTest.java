/*
 * Covers the home screen MainActivity: the hand-off from the splash and the tab switching, the
 * side menu rows, the timing of back presses and the rating prompt, skin and setting changes, and
 * how connectivity broadcasts lead to a config fetch. Each home is built through home(), which
 * keeps every controller so that tearDown can take each one through pause, stop and destroy. next
 * pops started intents off an activity and skips implicit ones, and clickMenu combines a row click
 * with it. setUp starts StubServer and turns the rating prompt on through AppConfig before each
 * test.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.widget.*;

import com.mivinex.lab.networkspeed.MainLooperWait;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.FragmentAdapter;
import com.mivinex.lab.networkspeed.bean.event.*;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.fragment.*;
import com.mivinex.lab.networkspeed.service.*;
import com.mivinex.lab.networkspeed.utils.*;
import com.mivinex.lab.networkspeed.view.GradeDialog;
import com.zhy.changeskin.SkinManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every home built in a test, kept so that tearDown can end each one's lifecycle.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppConfig.gradeEnabled = true;
    }

    @After
    public void tearDown() {
        // Without this, a home from one test would still receive bus events during the next test.
        for (ActivityController<MainActivity> home : homes) home.pause().stop().destroy();  // pages leave the event bus
    }

    private MainActivity home() {
        // setup runs the whole create-to-visible sequence before the home is handed back.
        homes.add(Robolectric.buildActivity(MainActivity.class).setup());
        return homes.get(homes.size() - 1).get();
    }

    private static String next(Activity activity) {
        // Pops intents until it finds an explicit one or the queue is empty; implicit intents on
        // the way are discarded, and null means no app screen was started.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i.getComponent().getClassName();
        }
        return null;
    }

    private static String clickMenu(MainActivity main, int position) {
        // The view is null and both position and id equal the row index, so the listener is
        // expected to act on the position alone.
        main.mLvMenu.performItemClick(null, position, position);
        return next(main);
    }

    @Test
    public void startGoesFromSplashToHomeWhoseTabsSwitchTheFourPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1 s of simulated time the splash has started nothing, and after 4 s in total it
        // has started MainActivity and is finishing, which puts its delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // Cleared so that the next started service is one the home started.
        shadowOf(app).clearStartedServices();
        MainActivity main = home();
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        int[] tabs = {R.id.rb_cesu, R.id.rb_cewang, R.id.rb_find, R.id.rb_news};
        Class<?>[] pages = {SpeedTestFragment.class, TerminalScanFragment.class, WifiAnalyzeFragment.class, NewsFragment.class};
        // The tabs are clicked from last to first so that every click moves the pager; clicking
        // tab 0 first would leave it on the page it starts on and prove nothing.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, main.mVpContent.getCurrentItem());
            assertTrue(pages[i].isInstance(((FragmentAdapter) main.mVpContent.getAdapter()).getItem(i)));
        }
    }

    @Test
    public void menuRowsActByPositionAndTheApkRowStartsTheDownload() {
        // One apk entry is stored; its newVer of 2 is what the last assertion expects to find
        // saved under its id m1.
        SpUtils.putString(app, "sp_key_app_config", "{'ver':'1.0','menu':[{'id':'m1','name':'n','type':'apk',"
                + "'url':'http://dl.mivinex.com/apk/wifihelper.apk','icon':'i','pkgName':'p','newVer':2}]}");
        MainActivity main = home();
        // With one entry in the stored config there are five rows, and position 1 is the apk row,
        // as the dialog that appears after clicking it shows.
        assertEquals(5, main.menuAdapter.getCount());
        assertEquals(SettingActivity.class.getName(), clickMenu(main, 2));
        // Row 3 starts no explicit activity, and next skips any implicit intent it sends.
        assertNull(clickMenu(main, 3));  // feedback
        assertEquals(SkinActivity.class.getName(), clickMenu(main, 4));
        // The apk row opens a confirm dialog instead of a screen.
        assertNull(clickMenu(main, 1));
        // Cleared so that the download service is the next started service.
        shadowOf(app).clearStartedServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // The class name and the four extras are compared as one string, so a mismatch shows all
        // of them at once.
        assertEquals(DownloadApkService.class.getName() + "http://dl.mivinex.com/apk/wifihelper.apk,n,i,p", download.getComponent().getClassName()
                + download.getStringExtra("URL") + "," + download.getStringExtra("NAME") + "," + download.getStringExtra("ICON") + "," + download.getStringExtra("PKG"));
        assertEquals(2, SpUtils.getInt(app, "m1", 0));
    }

    @Test
    public void backExitsOnTheSecondPressAndTheRatingPromptWaits72Hours() {
        MainActivity main = home();
        // With the prompt on and no show time stored, the first press opens GradeDialog instead of
        // the exit toast.
        main.onBackPressed();
        Dialog grade = ShadowDialog.getLatestDialog();
        assertTrue(grade instanceof GradeDialog && grade.isShowing());
        grade.dismiss();
        // 71 hours is less than the 72-hour wait, so the next press shows the exit toast and not
        // the rating dialog.
        SpUtils.putLong(app, "last_show_grade_pop_time", System.currentTimeMillis() - 71 * 3600_000L);
        main.onBackPressed();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(grade.isShowing() || main.isFinishing());
        // A second press right after the toast finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        main = home();
        // At least 72 hours have passed by the time of the press, so the prompt shows again.
        SpUtils.putLong(app, "last_show_grade_pop_time", System.currentTimeMillis() - 72 * 3600_000L);
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_grade_confirm).performClick();  // rated: no more prompts
        // A stored time of 0 would otherwise allow the prompt; after confirming a rating it has to
        // stay hidden.
        SpUtils.putLong(app, "last_show_grade_pop_time", 0L);
        main.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skinAndSettingsRowsChangeWhatTheScreensRead() {
        MainActivity main = home();
        // Without a stored config the rows sit one lower than in the menu test: row 3 opens
        // SkinActivity here and row 1 opens SettingActivity.
        main.mLvMenu.performItemClick(null, 3, 3);
        Robolectric.buildActivity(SkinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.rb_skin_blue).performClick();
        // The home's network icon already shows the blue drawable, which proves the skin change
        // reaches a screen that is already open.
        assertEquals("blue", SkinManager.getInstance().getSuffix());
        ImageView netIcon = main.findViewById(R.id.iv_net_type);
        assertEquals(R.drawable.wifi4_blue, shadowOf(netIcon.getDrawable()).getCreatedFromResId());

        main.mLvMenu.performItemClick(null, 1, 1);
        Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.sw_monitor_net_state).performClick();
        // The read defaults to true, so false proves the switch stored its new value.
        assertFalse(SpUtils.getBoolean(app, "is_monitor_net_state", true));
    }

    @Test
    public void firstConnectivityBroadcastIsSkippedAndALaterOneReloadsTheConfig() throws Exception {
        home();
        List<NetStateChangeEvent> events = new ArrayList<>();
        // Collects every NetStateChangeEvent posted from here on.
        RxBus.getInstance().toObservable(NetStateChangeEvent.class).subscribe(events::add);
        StubServer.requests.clear();
        // The first broadcast after the home is built must cause no config request; 500 ms are
        // allowed for one to appear.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertFalse(StubServer.requests.toString().contains("config.mivinex.com"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The second broadcast leads to an event posted to the main looper, and once that arrives
        // the config GET has to have been sent.
        MainLooperWait.until(() -> !events.isEmpty());
        assertTrue(StubServer.requests.toString().contains("GET config.mivinex.com/"));
    }
}
