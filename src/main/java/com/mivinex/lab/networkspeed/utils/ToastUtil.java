/*
 * Every toast goes through showToast, which uses the application context and shows the toast at
 * once on the main thread or posts it to the main looper from any other thread. showDebug adds a
 * check of the FLAG_DEBUGGABLE bit.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; they are shown on the main thread.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /** Shown only when the app is built debuggable. */
    public static void showDebug(Context context, String msg) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(context, msg);
        }
    }

    private static void showToast(Context context, final String msg, final int duration) {
        // The posted runnable captures only the application context, so an activity passed in is
        // not held until the toast shows.
        final Context app = context.getApplicationContext();
        // myLooper is null on a thread that has no looper; null compares unequal here, so such
        // threads take the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
