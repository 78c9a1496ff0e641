/*
 * Checks the package-added receiver by delivering the broadcast as the system would. For any
 * package it posts an InstallEvent on the RxBus; for this app's own package it also starts a
 * single ACTION_DELETE request naming the app itself.
 */
package com.mivinex.lab.networkspeed.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.Uri;
import android.content.pm.ResolveInfo;

import com.mivinex.lab.networkspeed.bean.event.InstallEvent;
import com.mivinex.lab.networkspeed.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    /** As the system does: to each receiver the manifest declares for the broadcast. */
    private static void deliver(Application app, String data) throws Exception {
        // The package name travels in a "package:" data URI, as in ACTION_PACKAGE_ADDED
        // broadcasts.
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse(data));
        // Resolves the receivers declared in the manifest, creates each one by reflection and
        // calls onReceive directly, without going through the looper.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    @Test
    public void packageAddedPostsEventAndRunsTheHookForOwnPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<InstallEvent> events = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().toObservable(InstallEvent.class).subscribe(events::add);
        deliver(app, "package:other.app");
        assertEquals(1, events.size());
        // Another app's install posts the event but starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        deliver(app, "package:com.mivinex.lab.networkspeed");
        assertEquals(2, events.size());
        // the hook runs once: it asks to remove the running package
        Intent hook = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, hook.getAction());
        assertEquals("package:" + app.getPackageName(), hook.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Unsubscribing stops this test's list from collecting events that later tests post on the
        // shared bus.
        subscription.unsubscribe();
    }
}
