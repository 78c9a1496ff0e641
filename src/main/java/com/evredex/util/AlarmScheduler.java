/*
 * Schedules and cancels repeating alarms that deliver a given action to CoreService. Both methods
 * build the PendingIntent the same way, so a cancel matches the alarm that setAlarm made for the
 * same action.
 */
package com.evredex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evredex.service.CoreService;

/**
 * Keeps one repeating alarm per action whose intent reaches CoreService with that action.
 */
public class AlarmScheduler {
    /**
     * Half an hour, used both as the delay before the first alarm and as the repeat period.
     */
    public static final long INTERVAL = AlarmManager.INTERVAL_HALF_HOUR;

    /**
     * Intents that differ only in action count as different PendingIntents, so each action keeps
     * its own alarm; the same action maps to one, and setting it again replaces its schedule.
     */
    private static PendingIntent pendingIntent(Context context, String action) {
        Intent intent = new Intent(context, CoreService.class).setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarm(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime time counts from boot, including sleep, and the wakeup type wakes the
        // device; the first alarm comes 30 minutes after this call.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent(context, action));
    }

    public static void cancelAlarm(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, action));
    }
}
