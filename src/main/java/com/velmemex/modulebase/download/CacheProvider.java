package com.velmemex.modulebase.download;

import com.blankj.utilcode.util.CacheUtils;

/**
 * The shared disk cache of strings: download URL to the downloaded file's path, and a few flags.
 */
public class CacheProvider {

    private static final String CACHE_NAME = "modulebase";

    /** The cache, or null before the app has started its utilities. */
    public static CacheUtils getCacheUtils() {
        try {
            return CacheUtils.getInstance(CACHE_NAME);
        } catch (Exception e) {
            return null;
        }
    }

    public static void put(String key, String value) {
        CacheUtils cacheUtils = getCacheUtils();
        if (cacheUtils != null) {
            cacheUtils.put(key, value);
        }
    }

    public static void remove(String key) {
        CacheUtils cacheUtils = getCacheUtils();
        if (cacheUtils != null) {
            cacheUtils.remove(key);
        }
    }
}
