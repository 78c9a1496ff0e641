// Stand-in for AndroidUtilCode's Utils (not served for the support library; the only served
// release needs AndroidX): keeps the Application that the other utilcode stand-ins work from.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * The Application given to {@link #init(Application)}. When init was not called (for example
     * in code run before the Application's onCreate), the process's current Application is used.
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
            // falls through to the error below
        }
        throw new IllegalStateException("Utils.init(Application) has not been called");
    }
}
