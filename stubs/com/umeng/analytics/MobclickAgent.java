// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics is served, but its jars
// fail bytecode verification under Robolectric). Nothing is sent: events are kept in memory, in
// order, and can be read (and cleared) with getRecordedEvents/clearRecordedEvents.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<Event> EVENTS = new ArrayList<Event>();
    private static volatile boolean debugMode;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** One onEvent call: its event id, label (or null) and attributes (empty when none). */
    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;

        Event(String id, String label, Map<String, String> attributes) {
            this.id = id;
            this.label = label;
            this.attributes = attributes == null
                    ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<String, String>(attributes));
        }

        @Override
        public String toString() {
            return id + (label != null ? " [" + label + "]" : "") + (attributes.isEmpty() ? "" : " " + attributes);
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Does nothing in this stub, whereas in the Umeng SDK this call selects the statistics
     * scenario that events are reported under.
     */
    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /**
     * Ignored in this stub, whereas in the Umeng SDK it turns encryption of the uploaded logs on
     * or off.
     */
    public static void enableEncrypt(boolean enable) {
    }

    /**
     * This stub only logs here, and only in debug mode, whereas Umeng's onResume and onPause start
     * and end the timing of a session.
     */
    public static void onResume(Context context) {
        log("onResume " + name(context));
    }

    public static void onPause(Context context) {
        log("onPause " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event(eventId, null, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event(eventId, label, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(new Event(eventId, null, attributes));
    }

    /** The events recorded so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<Event>(EVENTS);
        }
    }

    public static void clearRecordedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    private static void record(Event event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        log("onEvent " + event);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
