/*
 * Reports a package download in one of three shapes: progress only, progress with a file path, or
 * a failure flag. Every value is fixed at construction because there are no setters.
 */
package com.mivinex.lab.networkspeed.bean.event;

public class DownloadHighQualityAppEvent {
    private String pkg;
    private float progress;
    private String filePath;

    private boolean isFail;

    public DownloadHighQualityAppEvent(String pkg, float progress) {
        this.pkg = pkg;
        this.progress = progress;
    }

    public DownloadHighQualityAppEvent(String pkg, float progress, String filePath) {
        this.pkg = pkg;
        this.progress = progress;
        this.filePath = filePath;
    }

    /**
     * Leaves progress at 0 and filePath null, so consumers should test isFail before reading those
     * values.
     */
    public DownloadHighQualityAppEvent(String pkg, boolean isFail) {
        this.pkg = pkg;
        this.isFail = isFail;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPkg() {
        return pkg;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isFail() {
        return isFail;
    }

    @Override
    public String toString() {
        // isFail is not included in this string.
        return "DownloadHighQualityAppEvent{" + "pkg='" + pkg + '\'' + ", progress=" + progress + ", filePath='" + filePath + '\''
                + '}';
    }
}
