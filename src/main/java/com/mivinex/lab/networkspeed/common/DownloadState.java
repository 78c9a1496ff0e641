package com.mivinex.lab.networkspeed.common;

/**
 * Process-wide state shared by the download service and the VIP screen.
 */
public class DownloadState {
    /** The apk URL being downloaded, "" when none. */
    public static String downloadingUrl = "";
    /** 0 when not a VIP, else the VIP tier 1, 2 or 3. */
    public static int vipType = 0;
}
