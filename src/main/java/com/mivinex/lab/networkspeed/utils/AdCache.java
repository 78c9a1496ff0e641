/*
 * Keeps per-ad show counts and click flags in a disk cache named by cacheName, using the ad name
 * plus "showtimes" or "click" as the key. Each entry is stored for 172800 seconds, so after that a
 * read falls back to the caller's default. Every method reopens the same cache with a 10 MB size
 * limit and no practical entry limit, and none of them use the Context parameter.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;

import com.blankj.utilcode.util.CacheUtils;

public class AdCache {

    private static String cacheName = "addisplaylogic";

    public static int getShowTimes(Context context, String adName, int showTimes) {
        return (Integer) CacheUtils.getInstance(cacheName, 10 * 1024 * 1024, Integer.MAX_VALUE).getSerializable(adName + "showtimes", showTimes);
    }


    public static void clear(Context context) {
        CacheUtils.getInstance(cacheName, 10 * 1024 * 1024, Integer.MAX_VALUE).clear();
    }

    public static void incrementShowTimes(Context context, String adName) {
        CacheUtils cacheUtils = CacheUtils.getInstance(cacheName, 10 * 1024 * 1024, Integer.MAX_VALUE);
        // The count is read with a default of 0, so a missing or expired entry starts again at 1.
        // Each put also restarts the two-day expiry.
        int showTimes = AdCache.getShowTimes(context, adName, 0);
        // 两天（秒）
        cacheUtils.put(adName + "showtimes", showTimes + 1, 172800);
    }
    public static void putClick(Context context, String adName, boolean clicked) {
        CacheUtils cacheUtils = CacheUtils.getInstance(cacheName, 10 * 1024 * 1024, Integer.MAX_VALUE);
        cacheUtils.put(adName + "click", clicked, 172800);
    }

    public static boolean getClick(Context context, String adName, boolean clicked) {
        return (boolean) CacheUtils.getInstance(cacheName, 10 * 1024 * 1024, Integer.MAX_VALUE).getSerializable(adName + "click", clicked);
    }

}
