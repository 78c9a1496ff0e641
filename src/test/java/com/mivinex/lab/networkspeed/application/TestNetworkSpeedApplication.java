package com.mivinex.lab.networkspeed.application;

import com.mivinex.lab.networkspeed.utils.DbManager;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of the app's Application for each test (its "Test" prefix):
 * the process-wide database of an earlier test is closed, so it is opened anew.
 */
public class TestNetworkSpeedApplication extends NetworkSpeedApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = DbManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
