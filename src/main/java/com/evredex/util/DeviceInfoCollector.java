package com.evredex.util;

import android.content.Context;
import android.os.Build;

import com.evredex.SwSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers plain device facts for a report.
 */
public class DeviceInfoCollector {

    /**
     * Builds a new JSON object on each call from Build constants, the package name and SwSdk's
     * channel and app key. Before SwSdk.init those two are null, and JSONObject.put with a null
     * value removes the key, so they are simply missing from the result.
     */
    public static JSONObject collect(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("package", context.getPackageName());
            info.put("channel", SwSdk.getChannel());
            info.put("appKey", SwSdk.getAppKey());
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return info;
    }
}
