/*
 * Stores the init_sw_sdk boolean in the app_config SharedPreferences through SPUtils; isInitSwSdk
 * reads true when nothing has been saved yet.
 */
package com.mivinex.lab.networkspeed.config;

import com.blankj.utilcode.util.SPUtils;

public class SdkInitConfig {
    public static void setInitSwSdk(boolean initSdk) {
        SPUtils spUtils = SPUtils.getInstance("app_config");
        spUtils.put("init_sw_sdk", initSdk);
    }

    public static boolean isInitSwSdk() {
        SPUtils spUtils = SPUtils.getInstance("app_config");
        return spUtils.getBoolean("init_sw_sdk", true);
    }
}
