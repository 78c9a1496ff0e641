package com.mivinex.lab.networkspeed.application;

import android.support.v4.content.FileProvider;

import com.mivinex.lab.networkspeed.utils.DbManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric creates this in place of the app's Application for each test (its "Test" prefix):
 * the process-wide database of an earlier test is closed, so it is opened anew; FileProvider's
 * roots, kept per authority for the process, point into an earlier test's folders, so they are
 * dropped.
 */
public class TestNetworkSpeedApplication extends NetworkSpeedApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = DbManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
