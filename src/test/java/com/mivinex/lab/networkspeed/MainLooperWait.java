package com.mivinex.lab.networkspeed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the paused main looper run what network callbacks post to it, until cond holds (10 s at most). */
public class MainLooperWait {
    public static void until(BooleanSupplier cond) throws InterruptedException {
        boolean met = cond.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            met = cond.getAsBoolean();
        }
        assertTrue("timed out", met);
    }
}
