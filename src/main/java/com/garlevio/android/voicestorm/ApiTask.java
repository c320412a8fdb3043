package com.garlevio.android.voicestorm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.CancelReason;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.dsapi.v1.DsApiResponse;

/**
 * A job for the app's job queue (VoiceStormApp.getApiClient()) that makes one API request.
 * <p>
 * performRequest runs on the queue's thread and returns the response, which is kept in
 * {@link #response}. Then, on the main thread, onSuccess runs when the response reports success
 * and onFailure otherwise (also when the request threw), followed by onComplete. A task cancelled
 * through the queue (by tag) reports nothing.
 *
 * @param <T> the result type of the response
 */
public abstract class ApiTask<T> extends Job {

    private static final String TAG = "ApiTask";

    /** Handler of the main thread, where the outcome is reported. */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** The response of performRequest; null until the request has returned. */
    protected DsApiResponse<T> response;

    public ApiTask() {
        this(new Params(1));
    }

    /**
     * For tasks started from a screen. The task keeps no reference to the context.
     */
    public ApiTask(Context context) {
        this(new Params(1));
    }

    /**
     * The tag lets the queue cancel the task, for example when the screen that started it stops.
     */
    public ApiTask(String tag) {
        this(new Params(1).addTags(tag));
    }

    public ApiTask(Context context, Params params) {
        this(params);
    }

    protected ApiTask(Params params) {
        super(params);
    }

    /**
     * Makes the request; runs on the job queue's thread.
     */
    protected abstract DsApiResponse<T> performRequest();

    /**
     * The response reported success; runs on the main thread.
     */
    protected void onSuccess() {
    }

    /**
     * The response reported a failure, or the request threw; runs on the main thread.
     */
    protected void onFailure() {
    }

    /**
     * Runs on the main thread after onSuccess or onFailure.
     */
    protected void onComplete(boolean success) {
    }

    public DsApiResponse<T> getResponse() {
        return response;
    }

    /**
     * The response's result, or null when there is no response yet.
     */
    @Nullable
    public T getResult() {
        return response != null ? response.result : null;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        response = performRequest();
        if (isCancelled()) {
            return;
        }
        final boolean success = response != null && response.success;
        MAIN_HANDLER.post(() -> report(success));
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only a request that threw is reported; a cancel asked for by the caller stays silent.
        if (cancelReason == CancelReason.REACHED_RETRY_LIMIT || cancelReason == CancelReason.CANCELLED_VIA_SHOULD_RE_RUN) {
            Log.w(TAG, "request failed: " + getClass().getName(), throwable);
            if (response == null) {
                Exception exception = throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
                response = new DsApiResponse<>(null, exception);
            }
            MAIN_HANDLER.post(() -> report(false));
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // A request is made once; a failure goes to onFailure instead of being retried.
        return RetryConstraint.CANCEL;
    }

    private void report(boolean success) {
        if (success) {
            onSuccess();
        } else {
            onFailure();
        }
        onComplete(success);
    }
}
