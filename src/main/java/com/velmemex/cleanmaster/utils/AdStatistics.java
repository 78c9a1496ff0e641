package com.velmemex.cleanmaster.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告统计
 */
public class AdStatistics {

    /** One analytics event named after the slot, e.g. "mainban" with action "show" and the ad id. */
    public static void report(Context context, String slot, String action, String id) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("action", action);
        attributes.put("id", id == null ? "" : id);
        MobclickAgent.onEvent(context, slot, attributes);
    }
}
