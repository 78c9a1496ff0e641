package com.mivinex.lab.networkspeed.common;

/**
 * Process-wide state of the VIP screen.
 */
public class DownloadState {
    /** 0 when not a VIP, else the VIP tier 1, 2 or 3. */
    public static int vipType = 0;
}
