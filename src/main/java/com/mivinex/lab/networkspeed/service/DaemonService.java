package com.mivinex.lab.networkspeed.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the network monitor running on devices without JobScheduler (below API 21): each start
 * (re)starts ListenerService, and the system restarts this sticky service when it is killed.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, ListenerService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
