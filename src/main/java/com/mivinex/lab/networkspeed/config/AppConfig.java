package com.mivinex.lab.networkspeed.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide switches. The ones ConfigLoader writes (jmwallEnabled, qqThirdAd, popClean,
 * floatEnabled, nativeX, splashEnabled) follow the downloaded config; the others are fixed for
 * this build: the app's own ads, menus, rating prompt and cleaner are on, the GDT ads are off.
 */
public class AppConfig {
    /** Where ConfigLoader downloads the app config from. */
    public static String url = "http://config.mivinex.com/networkspeed/config.json";

    public static boolean adEnabled = true;
    public static boolean gdtAdEnabled = false;
    public static boolean useGdtAd = false;
    /** 1 and 2 load an ad in the history screen, anything else none. */
    public static int adType = 1;
    /** 0 shows the result screen's default panel instead of an ad. */
    public static int adDisplayMode = 1;
    public static boolean gradeEnabled = true;
    public static boolean privacyEnabled = true;
    public static boolean adSwitchOn = true;
    public static boolean cleanMasterEnabled = true;

    public static boolean jmwallEnabled = false;
    public static boolean qqThirdAd = false;
    public static boolean popClean = false;
    public static boolean floatEnabled = true;
    public static boolean splashEnabled = true;
    public static int nativeX = 0;

    /** MAC prefix (6 hex digits) to manufacturer, filled by AppDataUtils.loadManufacturerMap. */
    public static Map<String, String> manufacturerMap = new HashMap<>();
}
