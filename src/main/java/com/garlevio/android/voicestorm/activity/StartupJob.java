/*
 * A job-queue job that fetches the session status for a pair of ids on the queue's worker and
 * reports it to an optional callback. Success and cancellation reach the callback in the same
 * form, {firstId, status}, together with the app state. A cancelled job sends a status whose code
 * is -3, so the receiver tells the two cases apart by that code.
 */
package com.garlevio.android.voicestorm.activity;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class StartupJob extends Job {
    private final long secondId;
    private final long firstId;
    private TargetCallback callback;

    public StartupJob(long firstId, long secondId, TargetCallback callback) {
        // Params(10) sets the priority the queue uses when ordering this job against other jobs.
        super(new Params(10));
        this.firstId = firstId;
        this.secondId = secondId;
        this.callback = callback;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // cancelReason and the throwable are only logged. The callback learns of the cancellation
        // through the status code alone.
        Log.w("StartupJob", "onCancel: cancelReason: " + cancelReason, throwable);
        SessionManager.SessionStatus status = new SessionManager.SessionStatus();
        status.code = -3;
        notifyCallback(status);
    }

    @Override
    public void onRun() {
        SessionManager.SessionStatus status = SessionManager.fetchSessionStatus(VoiceStormApp.getInstance(), firstId, secondId);
        notifyCallback(status);
    }

    private void notifyCallback(SessionManager.SessionStatus status) {
        // With no callback, the fetched status is dropped.
        if (callback != null) {
            callback.invoke(VoiceStormApp.getInstance().getAppState(), new Object[]{firstId, status});
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int attemptNumber, int maxRetryAttempts) {
        return null;
    }

    @Override
    public void onAdded() {
    }
}
