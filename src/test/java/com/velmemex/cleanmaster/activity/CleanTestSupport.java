/*
 * Base class for the cleaner screens' tests under Robolectric. Before each test the choreographer
 * is paused and ButterKnife's click gate is opened. Tests then set up files, apps and preferences,
 * create screens, and move the main looper on with tap, waitUntil, idle or waitForStart. Time
 * moves in steps of 100 ms of looper time with a 10 ms real sleep each, which gives background
 * scanner threads a chance to post their results.
 */
package com.velmemex.cleanmaster.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the cleaner's tests share: files on the storage folder, apps, and letting time pass. */
@RunWith(RobolectricTestRunner.class)
abstract class CleanTestSupport {

    /** Frames only as the test lets time pass (else each frame moves the clock on). */
    @Before
    public void setUp() throws ReflectiveOperationException {
        ShadowChoreographer.setPaused(true);
        // Opens a gate that the previous test's last click may have left closed.
        enableClicks();
    }

    /** ButterKnife takes no click until the last one's re-enable has run, which a test may skip. */
    static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target.
        enabled.setBoolean(null, true);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static File storageFile(String path, int size) throws IOException {
        // The path is relative to the external storage folder, and missing parent folders such as
        // deep/er are made first.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file's length equals size.
            out.write(new byte[size]);
        }
        return file;
    }

    static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // loadLabel returns nonLocalizedLabel when it is set, so screens show this label.
        info.applicationInfo.nonLocalizedLabel = label;
        // ApplicationInfo.FLAG_SYSTEM marks a system app, and 0 marks a user app.
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static Intent tap(Activity screen, int id) throws ReflectiveOperationException {
        // The gate is reopened before each tap, since ButterKnife ignores a click that comes
        // before the previous click's re-enable has run.
        enableClicks();
        screen.findViewById(id).performClick();
        // Runs what the click posted, then takes the next started activity off the queue, or null
        // if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Lets the main looper's time pass, and some real time for the scanner threads. */
    static void waitUntil(Callable<Boolean> condition, int seconds) throws Exception {
        // The condition is checked before each step. For 10 seconds this allows 100 steps of 100
        // ms looper time, with about 1 s of real sleep.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("waited " + seconds + " s", i < seconds * 10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static void idle(int seconds) throws InterruptedException {
        // Uses the same stepping as waitUntil, with no condition to stop early.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static Intent waitForStart(final Class<?> screen, int seconds) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes an intent off the queue, so screens started before the wanted
                // one are dropped.
                next[0] = shadowOf(app()).getNextStartedActivity();
                return next[0] != null && next[0].getComponent().getClassName().equals(screen.getName());
            }
        }, seconds);
        return next[0];
    }
}
