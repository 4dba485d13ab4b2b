/*
 * A scheduled job that, when started, enqueues one MyWorker run with WorkManager and returns at
 * once.
 */
package com.torrilia.athensairportguide.airportTracking;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.torrilia.athensairportguide.utils.MyWorker;

/**
 * The tracking job: it runs the airport tracking work (MyWorker) once.
 */
public class TrackingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(MyWorker.class).build());
        // Returning false tells the scheduler the job is finished, while the queued work goes on
        // under WorkManager.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // No retry is asked for when the system stops the job.
        return false;
    }
}
