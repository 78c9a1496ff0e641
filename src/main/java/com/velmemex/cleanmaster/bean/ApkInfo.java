package com.velmemex.cleanmaster.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 安装包信息: an APK file found on the storage folder.
 */
public class ApkInfo implements Serializable {
    private final File file;
    private final String name;
    private final long size;
    /** Redundant: already installed at this version or newer, or not a readable APK. */
    private final boolean selected;

    public ApkInfo(File file, String name, boolean selected) {
        this.file = file;
        this.name = name;
        this.size = file.length();
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }
}
