/*
 * Keeps the SDK's key, channel and debug flag in static fields shared by the whole process, and
 * starts CoreService from init; the key and channel getters return null until init has run.
 */
package com.evredex;

import android.app.Application;

import com.evredex.service.CoreService;

/**
 * Entry point of the SDK: keeps the app key and channel and starts CoreService.
 */
public class SwSdk {
    private static String appKey;
    private static String channel;
    private static boolean debugMode;

    /**
     * Stores the key and channel before starting the service, so anything the start leads to can
     * already read them through the getters.
     */
    public static void init(Application application, String key, String channelName) {
        appKey = key;
        channel = channelName;
        CoreService.start(application);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
