package com.velmemex.cleanmaster.utils;

import java.io.File;

/**
 * 文件扫描: walks a folder and reports every file in it and in its subfolders.
 */
public class FileScanner {

    /** Subfolders deeper than this are not entered. */
    private static final int MAX_LEVEL = 12;

    public interface OnFileScanListener {
        void onFileFound(File file);

        void onFileScanFinished();
    }

    /**
     * Runs on the calling thread. level is the depth of root (0 for the folder the walk starts
     * from); the walk that starts at level 0 reports the end once everything under it is done.
     */
    public static void scan(File root, OnFileScanListener listener, int level) {
        File[] children = root.listFiles();
        if (children != null && level <= MAX_LEVEL) {
            for (File child : children) {
                if (child.isDirectory()) {
                    scan(child, listener, level + 1);
                } else {
                    listener.onFileFound(child);
                }
            }
        }
        if (level == 0) {
            listener.onFileScanFinished();
        }
    }
}
