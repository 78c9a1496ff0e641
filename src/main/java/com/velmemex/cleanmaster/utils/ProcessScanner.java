/*
 * Lists other apps' running processes with a label and memory for each. getRunningProcesses takes
 * the process list from ActivityManager and names each process by its first package, or by its
 * process name when it has none. It skips the caller's own package, looks up a label, and asks the
 * system for the process's PSS, converting kilobytes to bytes.
 */
package com.velmemex.cleanmaster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.velmemex.cleanmaster.bean.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程扫描
 */
public class ProcessScanner {

    /**
     * The running processes of other apps (this app's own are left out), each with the memory it
     * uses. Null when the system gives no list.
     */
    public static List<AppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<AppProcessInfo> list = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : running) {
            // A process with several packages is credited to the first one only. Without any
            // package, the process name stands in and is also used for the label lookup.
            String packageName = process.pkgList != null && process.pkgList.length > 0
                    ? process.pkgList[0] : process.processName;
            if (context.getPackageName().equals(packageName)) {
                continue;
            }
            AppProcessInfo info = new AppProcessInfo();
            info.processName = process.processName;
            info.packageName = packageName;
            info.pid = process.pid;
            // The package name is set first so that it remains the name when the label lookup
            // fails.
            info.name = packageName;
            try {
                ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
                info.name = String.valueOf(app.loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                // keeps the package name
            }
            // One memory query is made per process; if the system returns nothing usable, memory
            // stays 0.
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0 && memory[0] != null) {
                // getTotalPss is in kilobytes; multiplying by 1024L, as a long, gives bytes, so
                // 20480 KB becomes 20,971,520 bytes.
                info.memory = memory[0].getTotalPss() * 1024L;
            }
            list.add(info);
        }
        return list;
    }
}
