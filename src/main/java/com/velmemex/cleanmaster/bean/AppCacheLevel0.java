package com.velmemex.cleanmaster.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 应用缓存: one app's cache folder on the storage folder, with the size of its files.
 */
public class AppCacheLevel0 implements Serializable {
    private final String packageName;
    private final String name;
    private final File dir;
    private final long size;

    public AppCacheLevel0(String packageName, String name, File dir, long size) {
        this.packageName = packageName;
        this.name = name;
        this.dir = dir;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public File getDir() {
        return dir;
    }

    public long getSize() {
        return size;
    }
}
