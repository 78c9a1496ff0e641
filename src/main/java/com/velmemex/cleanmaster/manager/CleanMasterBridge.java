package com.velmemex.cleanmaster.manager;

/**
 * What the app tells the cleaner module.
 */
public class CleanMasterBridge {

    private static volatile boolean needAd;

    /** Whether the cleaner's screens may show ads. */
    public static void setNeedAd(boolean need) {
        needAd = need;
    }
}
