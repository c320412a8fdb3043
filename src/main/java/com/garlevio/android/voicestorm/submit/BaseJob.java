package com.garlevio.android.voicestorm.submit;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * A job for the app's job queue whose work is all in onRun. It runs once: a job that throws is
 * logged and dropped, not retried.
 */
public abstract class BaseJob extends Job {
    private static final String TAG = "BaseJob";

    public BaseJob() {
        super(new Params(1));
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, "job failed: " + getClass().getName(), throwable);
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
