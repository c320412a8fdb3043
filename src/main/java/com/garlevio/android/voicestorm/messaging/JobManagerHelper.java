/*
 * Wraps the JobManager that the application object exposes as its API client, so callers need only
 * a context.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Gives the app's job queue to code that holds only a context.
 */
public class JobManagerHelper {

    private final JobManager jobManager;

    private JobManagerHelper(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public static JobManagerHelper from(Context context) {
        // The application context must be a VoiceStormApp or the cast fails; a new wrapper is made
        // on every call.
        return new JobManagerHelper(((VoiceStormApp) context.getApplicationContext()).getApiClient());
    }

    public JobManager getJobManager() {
        return jobManager;
    }
}
