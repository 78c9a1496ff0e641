package com.evredex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.evredex.init.AppBootstrap;
import com.evredex.guard.ServiceWatchdog;
import com.evredex.util.AlarmScheduler;
import com.evredex.util.DeviceInfoCollector;
import com.evredex.net.ReportClient;

/**
 * Started service that schedules a repeating alarm and, each time that alarm's action arrives,
 * reports collected device info. It returns no binder.
 */
public class CoreService extends Service {

    private Handler handler = new Handler();

    private Runnable keepAliveRunnable = new Runnable() {

        @Override
        public void run() {
            ServiceWatchdog.check(CoreService.this);
            // Reposts itself, so the watchdog check repeats every 2 seconds until the callbacks
            // are removed.
            handler.postDelayed(this, 2000L);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, CoreService.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppBootstrap.init(this);
        // Cancelling before setting leaves a single alarm for this action, even when onCreate runs
        // again after recreation.
        AlarmScheduler.cancelAlarm(this, "com.evredex.service.alarm");
        AlarmScheduler.setAlarm(this, "com.evredex.service.alarm");
        // The polling loop runs only below API 21. Removing it first keeps a second copy from
        // being queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            handler.removeCallbacks(keepAliveRunnable);
            handler.post(keepAliveRunnable);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_STICKY the system may restart the service with a null intent, which
        // handleIntent ignores.
        return Service.START_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.evredex.service.alarm".equals(action)) {
                // Collection and reporting run off the main thread, on a new thread per alarm
                // intent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ReportClient.report(1006, DeviceInfoCollector.collect(CoreService.this));
                    }
                }).start();
            }
        }
    }
}
