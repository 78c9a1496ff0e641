/*
 * Forwards analytics events to Umeng's MobclickAgent in one of three forms: a bare event id, an id
 * with a label, or an id with a single key-value attribute.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands analytics events to Umeng.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        // A new one-entry map is built on each call, so this overload always records exactly one
        // attribute.
        Map<String, String> attributes = new HashMap<>();
        attributes.put(key, value);
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
