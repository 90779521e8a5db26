package com.calldorado.android;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.calldorado.permissions.CalldoradoPermissionHandler;

/**
 * Runs the SDK's init as a job on apps targeting Oreo or later, where the init broadcast may not
 * be sent from the background. Inside the job, CalldoradoPermissionHandler.init sends the INITSDK
 * broadcast itself.
 */
public class CalldoradoJobSchedulerService extends JobService {

    public static final String TAG = CalldoradoJobSchedulerService.class.getSimpleName();
    static final int INIT_JOB_ID = 4120;

    /** Schedules the init job to run after delaySeconds. */
    public static void scheduleInit(Context context, int delaySeconds) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            Logger.warn(TAG, "No JobScheduler");
            return;
        }
        JobInfo job = new JobInfo.Builder(INIT_JOB_ID,
                new ComponentName(context, CalldoradoJobSchedulerService.class))
                .setMinimumLatency(delaySeconds * 1000L)
                .setOverrideDeadline(delaySeconds * 1000L + 5000L)
                .build();
        scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.debug(TAG, "Init job started");
        CalldoradoPermissionHandler.init(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
