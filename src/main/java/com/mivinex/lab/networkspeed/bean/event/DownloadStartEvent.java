/*
 * Names the package whose download starts. The field is package-private rather than private.
 */
package com.mivinex.lab.networkspeed.bean.event;

public class DownloadStartEvent {
    String pkgName;

    public DownloadStartEvent(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
