// Stand-in for Umeng analytics' AnalyticsConfig (com.umeng.umsdk:analytics is served, but its
// jars fail bytecode verification under Robolectric): the channel is the UMENG_CHANNEL meta-data
// of the application's manifest.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    /** The manifest's UMENG_CHANNEL meta-data value, or null when there is none. */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null || info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get("UMENG_CHANNEL");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
