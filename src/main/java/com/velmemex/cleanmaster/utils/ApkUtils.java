package com.velmemex.cleanmaster.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velmemex.cleanmaster.bean.ApkInfo;

import java.io.File;

/**
 * 安装包解析
 */
public class ApkUtils {

    /**
     * Reads the APK at path. It is selected as rubbish when it cannot be read, or when its app is
     * installed at the same version or a newer one; an APK of an app not installed, or newer than
     * the installed one, is kept.
     */
    public static ApkInfo getApkInfo(Context context, String path) {
        File file = new File(path);
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
        if (archive == null) {
            return new ApkInfo(file, file.getName(), true);
        }
        try {
            PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
            return new ApkInfo(file, archive.packageName, installed.versionCode >= archive.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return new ApkInfo(file, archive.packageName, false);
        }
    }
}
