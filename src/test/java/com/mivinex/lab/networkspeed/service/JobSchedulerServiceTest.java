package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    @Test
    public void periodicJobStartsTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().startCommand(0, 1).get();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1376);
        assertTrue(job.isPeriodic());
        assertTrue(job.isPersisted());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

        shadowOf(app).clearStartedServices();
        assertFalse(service.onStartJob(null));
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
