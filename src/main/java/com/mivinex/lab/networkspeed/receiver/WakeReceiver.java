/*
 * Starts ListenerService on any broadcast it receives, unless a service with that class name is
 * already reported as running.
 */
package com.mivinex.lab.networkspeed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivinex.lab.networkspeed.service.ListenerService;
import com.mivinex.lab.networkspeed.utils.SystemUtils;

public class WakeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The check matches this string against ListenerService's fully qualified class name, so
        // the two must stay identical.
        if (!SystemUtils.isServiceRunning(context, "com.mivinex.lab.networkspeed.service.ListenerService")) {
            context.startService(new Intent(context, ListenerService.class));
        }
    }
}
