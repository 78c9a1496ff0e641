/*
 * All four methods have empty bodies, so every log call in the app is dropped, including its
 * message and exception.
 */
package com.mivinex.lab.networkspeed.utils;

public class Logger {

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void logException(String tag, String msg, Throwable tr) {
    }
}
