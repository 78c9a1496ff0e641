package com.evredex.guard;

import android.content.Context;

import com.evredex.service.CoreService;

/**
 * Keeps CoreService started: starting a running service only delivers an intent without action,
 * which CoreService ignores.
 */
public class ServiceWatchdog {

    public static void check(Context context) {
        CoreService.start(context);
    }
}
