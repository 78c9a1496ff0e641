// Stand-in for AndroidUtilCode's AppUtils (not served for the support library): only the list of
// installed packages, read from the PackageManager.
package com.blankj.utilcode.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    /** One entry per installed package, in the PackageManager's order. */
    public static List<AppInfo> getAppsInfo() {
        List<AppInfo> list = new ArrayList<AppInfo>();
        PackageManager pm = Utils.getApp().getPackageManager();
        if (pm == null) {
            return list;
        }
        List<PackageInfo> installed = pm.getInstalledPackages(0);
        if (installed == null) {
            return list;
        }
        for (PackageInfo pi : installed) {
            if (pi != null) {
                list.add(toAppInfo(pm, pi));
            }
        }
        return list;
    }

    @SuppressWarnings("deprecation")
    private static AppInfo toAppInfo(PackageManager pm, PackageInfo pi) {
        ApplicationInfo ai = pi.applicationInfo;
        String name = pi.packageName;
        String path = null;
        boolean system = false;
        if (ai != null) {
            CharSequence label = ai.loadLabel(pm);
            if (label != null) {
                name = label.toString();
            }
            path = ai.sourceDir;
            system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        return new AppInfo(pi.packageName, name, path, pi.versionName, pi.versionCode, system);
    }

    /**
     * Carries no icon in this stub, unlike AndroidUtilCode's AppInfo, which also holds the app's
     * icon.
     */
    public static class AppInfo {
        private final String packageName;
        private final String name;
        private final String packagePath;
        private final String versionName;
        private final int versionCode;
        private final boolean isSystem;

        public AppInfo(String packageName, String name, String packagePath,
                       String versionName, int versionCode, boolean isSystem) {
            this.packageName = packageName;
            this.name = name;
            this.packagePath = packagePath;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.isSystem = isSystem;
        }

        public String getPackageName() {
            return packageName;
        }

        /** The application's label, or its package name when it has none. */
        public String getName() {
            return name;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public boolean isSystem() {
            return isSystem;
        }

        @Override
        public String toString() {
            return "AppInfo{" + packageName + ", " + name + ", system=" + isSystem + "}";
        }
    }
}
