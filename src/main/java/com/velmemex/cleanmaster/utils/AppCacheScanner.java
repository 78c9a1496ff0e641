/*
 * Sizes each installed app's cache folder under external storage and reports the non-empty ones.
 * scan lists the installed apps, builds Android/data/PACKAGE/cache for each, and sums it
 * recursively with sizeOf. It calls the listener for each app whose total is above zero, then once
 * at the end.
 */
package com.velmemex.cleanmaster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.velmemex.cleanmaster.bean.AppCacheLevel0;

import java.io.File;
import java.util.List;

/**
 * 应用缓存扫描: the cache folder each installed app keeps on the storage folder
 * (Android/data/PACKAGE/cache).
 */
public class AppCacheScanner {

    /** Runs on the calling thread; reports each app whose cache holds files, then the end. */
    public static void scan(Context context, AppCacheScanTask.OnCacheScanListener listener) {
        PackageManager pm = context.getPackageManager();
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            File cache = new File(new File(data, app.packageName), "cache");
            long size = sizeOf(cache);
            // An app with no folder, an unreadable folder or only empty files totals 0 and is
            // skipped.
            if (size > 0) {
                listener.onCacheFound(new AppCacheLevel0(app.packageName,
                        String.valueOf(app.loadLabel(pm)), cache, size));
            }
        }
        listener.onCacheScanFinished();
    }

    private static long sizeOf(File file) {
        // listFiles returns null for a plain file, a missing path or an unreadable folder. A file
        // adds its length and the others add 0; for example, a.txt of 100 bytes plus sub/b.txt of
        // 50 gives 150.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
