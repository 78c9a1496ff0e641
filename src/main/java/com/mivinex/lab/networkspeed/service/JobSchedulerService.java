package com.mivinex.lab.networkspeed.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivinex.lab.networkspeed.utils.Logger;
import com.mivinex.lab.networkspeed.utils.SystemUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    private int jobId = 1376;


    public JobInfo buildJobInfo() {
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(this, JobSchedulerService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        builder.setPeriodic(3 * 60 * 1000);
        return builder.build();
    }

    public void scheduleJob(JobInfo jobInfo) {
        Logger.logWarn("JobSchedulerService", "scheduleJob: ");
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public void onCreate() {
        Logger.logWarn("JobSchedulerService", "onCreate: ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.logWarn("JobSchedulerService", "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logWarn("JobSchedulerService", "onStartCommand: ");
        scheduleJob(buildJobInfo());
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!SystemUtils.isServiceRunning(this, "com.mivinex.lab.networkspeed.service.ListenerService")) {
            startService(new Intent(this, ListenerService.class));
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.logWarn("JobSchedulerService", "onStopJob: " + params.getJobId());
        return false;
    }
}
