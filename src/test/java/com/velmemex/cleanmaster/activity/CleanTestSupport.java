package com.velmemex.cleanmaster.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** What the cleaner's tests share: files on the storage folder, and waiting for the next screen. */
final class CleanTestSupport {

    private CleanTestSupport() {
    }

    /**
     * Frames only when the test lets time pass; otherwise each animation frame moves the clock on
     * and a screen's timed steps all run while it starts.
     */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A file of the given size under the storage folder. */
    static File storageFile(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Lets time pass (the main looper's and, slower, the real one) until the class is started. */
    static Intent waitForStart(Class<?> screen, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull(screen.getName() + " not started", null);
        return null;
    }

    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
