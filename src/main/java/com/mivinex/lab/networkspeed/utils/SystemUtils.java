/*
 * Static lookups for package, service and network state. The two version getters share
 * getPackageInfo, whose null result on lookup failure they map to "" and 0. handlePackageInstalled
 * opens the system uninstall screen for another package.
 */
package com.mivinex.lab.networkspeed.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Package, service and system facts.
 */
public class SystemUtils {

    public static boolean isAppInstalled(Context context, String pkg) {
        // A null or empty name counts as not installed, without asking PackageManager.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Flags of 0 check only that the package exists. On newer Android versions,
            // package-visibility rules can hide installed packages, and these then report false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The Android API level. */
    public static int getSystemVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. From API 26 on, the system returns
        // only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // Only the class name is compared, so a service with the same class name in any
                // listed package also matches.
                if (TextUtils.equals(service.service.getClassName(), serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Connected means the link is up, not that the internet is reachable through it.
        return info != null && info.isConnected();
    }

    /**
     * Runs once the app's own package has been installed next to the running one: asks to remove
     * pkg, the package that is running (a build under another package name, which the update
     * guard asked to replace).
     */
    public static void handlePackageInstalled(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        // NEW_TASK is needed because context may not be an activity; starting an activity from a
        // non-activity context without it fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
