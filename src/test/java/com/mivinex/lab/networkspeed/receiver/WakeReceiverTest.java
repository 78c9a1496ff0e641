/*
 * Checks that boot or power-connected broadcasts start ListenerService only when the faked
 * ActivityManager does not list it as running.
 */
package com.mivinex.lab.networkspeed.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mivinex.lab.networkspeed.service.ListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WakeReceiverTest {

    @Test
    public void bootOrPowerStartsTheMonitorUnlessItRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo monitor = new ActivityManager.RunningServiceInfo();
        monitor.service = new ComponentName(app, ListenerService.class);
        // The faked running-services list holds ListenerService, so the receiver sees the monitor
        // as already running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(monitor));
        // Drops services started earlier, so the check below sees only what this broadcast starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // sendBroadcast delivers on the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // With no running services, the boot broadcast starts the monitor.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.emptyList());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
