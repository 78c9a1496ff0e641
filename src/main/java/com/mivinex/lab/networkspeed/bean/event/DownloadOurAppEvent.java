/*
 * Pairs an int download state with a package name, both fixed after construction. The state value
 * is passed through without any check.
 */
package com.mivinex.lab.networkspeed.bean.event;

public class DownloadOurAppEvent {
    private int downloadState;
    private String pkgName;

    public DownloadOurAppEvent(int downloadState, String pkgName) {
        this.downloadState = downloadState;
        this.pkgName = pkgName;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getPkgName() {
        return pkgName;
    }
}
