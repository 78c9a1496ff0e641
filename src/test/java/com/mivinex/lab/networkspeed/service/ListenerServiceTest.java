/*
 * Robolectric tests of ListenerService. They cover the popup it opens after a connectivity change,
 * with getIpInfo2.php as the first address look-up and getIpInfo.php as the fallback. They also
 * cover its popup rules through Monitor, the config refresh on screen-on at most once a day, the
 * ad switch applied after user-present, and JobSchedulerService starting the service. setUp
 * connects the fake "Office" Wi-Fi before the service is created and started, so the service's
 * first reading already sees Wi-Fi.
 */
package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.mivinex.lab.networkspeed.bean.NetState;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.velmemex.cleanmaster.manager.CleanMasterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {
    private static final String LOOKUP = "ip.taobao.com/service/getIpInfo2.php";
    private static final String FALLBACK = "ip.taobao.com/service/getIpInfo.php";
    private static final String CONFIG = "config.mivinex.com/networkspeed/config.json";
    private Application app;
    private ListenerService service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Monitor.connectWifi("Office");
        service = Robolectric.buildService(ListenerService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void connectivityChangeShowsPopupOncePerInterval() throws Exception {
        Monitor.changeConnectivity(); // the first one only counts
        Monitor.changeConnectivity();
        Intent popup = Monitor.awaitPopup();
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NetState state = popup.getParcelableExtra("net_state");
        // Net type 1 is Wi-Fi and the name is the SSID; the outer IP keeps the look-up's label in
        // front of the address.
        assertEquals("1 Office 外网IP: 127.0.0.1 (电信)", state.getNetType() + " " + state.getNetName() + " "
                + state.getOuterIp() + " " + state.getOperator());

        StubServer.down.add(LOOKUP); // the next change falls back on getIpInfo.php
        int lookups = Monitor.requests(FALLBACK);
        Thread.sleep(2100); // changes within 2 s of the last one are taken as one
        Monitor.changeConnectivity();
        // Only the fallback request is awaited here; the main look-up is marked down, so the
        // fallback must be asked exactly once.
        Monitor.awaitRequests(FALLBACK, lookups + 1);
        StubServer.down.remove(LOOKUP);
        assertEquals(lookups + 1, Monitor.requests(FALLBACK));
        // The look-up still runs, but no second popup opens because the last one was shown within
        // the popup interval.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupRules() throws Exception {
        Monitor.checkPopupRules(service, "shouldShowPopup", "pingDelay", "networkType");
    }

    @Test
    public void screenOnRefreshesConfigAtMostOnceADay() throws Exception {
        SpUtils.putString(app, "sp_key_app_config", "{}");
        // 86401000 ms is one day plus one second, so the stored update time counts as older than a
        // day and the first screen-on fetches the config.
        SPUtils.getInstance().put("PREF_LAST_UPDATE_CONFIG_TIME", System.currentTimeMillis() - 86401000L);
        int fetches = Monitor.requests(CONFIG);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Monitor.awaitRequests(CONFIG, fetches + 1);
        // The first fetch refreshes the update time, so this second screen-on must not add a
        // request; settle gives a stray fetch time to reach StubServer.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Monitor.settle(1000);
        assertEquals(fetches + 1, Monitor.requests(CONFIG));
    }

    @Test
    public void userPresentAppliesAdSwitchAfterSixSeconds() throws Exception {
        CleanMasterBridge.setNeedAd(true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // needAd is still true 5 s after user-present and false by 7 s, so the switch is applied
        // between the two; the static field is read by reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(CleanMasterBridge.class, "needAd"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(CleanMasterBridge.class, "needAd"));
    }

    @Test
    public void periodicJobStartsTheMonitor() {
        JobSchedulerService jobs = Robolectric.buildService(JobSchedulerService.class).create().startCommand(0, 1).get();
        // The service schedules its job under id 1376, and that job must be periodic and
        // persisted.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1376);
        assertTrue(job.isPeriodic() && job.isPersisted());
        shadowOf(app).clearStartedServices();
        // Returning false tells the JobScheduler the job has no work left running; the job's only
        // effect is starting ListenerService.
        assertFalse(jobs.onStartJob(null));
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ListenerService.class);
        // A running-services list that contains ListenerService makes the second onStartJob see
        // the monitor as running and start nothing.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        jobs.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());  // the monitor runs already
    }
}
