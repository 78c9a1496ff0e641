package com.mivinex.lab.networkspeed.bean.event;

/**
 * Posted when a package has been installed on the device.
 */
public class InstallEvent {
    private String packageName;

    public InstallEvent(String packageName) {
        this.packageName = packageName;
    }
}
