/*
 * Thin static wrappers over android.util.Log, where log and d both write at debug level. Each
 * message passes through String.valueOf, so a null msg is written as the text "null".
 */
package com.mivinex.lab.networkspeed.utils;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
