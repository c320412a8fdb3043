package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.Collection;
import java.util.List;

/**
 * Runs the post submission and keeps its state and outcome for the submit screens. An outcome is
 * delivered to each observer once, also to observers that register after it arrived, until clear.
 */
public class SubmitOperationCache {
    private static SubmitOperationCache instance;

    private SubmitOperation.OperationState state = SubmitOperation.OperationState.OpIdle;
    private SubmitOperation operation;
    private final MutableLiveData<SubmitPostUtils.SubmitOutcome> success = new MutableLiveData<>();
    private final MutableLiveData<SubmitPostUtils.SubmitOutcome> failure = new MutableLiveData<>();
    private final MutableLiveData<SubmitPostUtils.SubmitOutcome> completion = new MutableLiveData<>();

    public static synchronized SubmitOperationCache getInstance() {
        if (instance == null) {
            instance = new SubmitOperationCache();
        }
        return instance;
    }

    /**
     * Forgets the cache; a submission still running reports to nobody.
     */
    public static synchronized void clearAll() {
        instance = null;
    }

    public SubmitOperation.OperationState getState() {
        return state;
    }

    /**
     * Forgets the last outcome.
     */
    public void clear() {
        success.setValue(null);
        failure.setValue(null);
        completion.setValue(null);
    }

    /**
     * Starts the submission unless one is already running. categories holds DsApiCategory objects
     * (member flow) or category ids (manager flow).
     */
    public void enqueueSubmission(boolean managerFlow, String title, String description, String content,
                                  String creatorComments, Boolean isPublished, Collection<DsApiPostTag> tags,
                                  Collection categories, List<Long> targetIds, DsApiPostImport postImport,
                                  Long activityId, Uri coverImageUri, Uri videoUri, Uri[] imageUris,
                                  Uri[] selectedUris, Boolean allowComments) {
        if (state == SubmitOperation.OperationState.OpStarted) {
            return;
        }
        clear();
        state = SubmitOperation.OperationState.OpStarted;
        operation = new SubmitOperation(this, managerFlow, title, description, content, creatorComments,
                isPublished, tags, categories, targetIds, postImport, coverImageUri, videoUri, imageUris,
                selectedUris, allowComments);
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(operation);
    }

    /**
     * Runs on the main thread. Outcomes of an operation this cache no longer waits for are dropped.
     */
    void onFinished(SubmitOperation finished, SubmitPostUtils.SubmitOutcome outcome) {
        if (finished != operation) {
            return;
        }
        operation = null;
        state = SubmitOperation.OperationState.OpIdle;
        if (outcome.errors == null && outcome.response.success) {
            success.setValue(outcome);
        } else {
            failure.setValue(outcome);
        }
        completion.setValue(outcome);
    }

    public void observeSuccess(Lifecycle lifecycle, Observer<? super SubmitPostUtils.SubmitOutcome> observer) {
        observe(success, lifecycle, observer);
    }

    public void observeFailure(Lifecycle lifecycle, Observer<? super SubmitPostUtils.SubmitOutcome> observer) {
        observe(failure, lifecycle, observer);
    }

    /**
     * Called with every outcome, success or failure.
     */
    public void observeCompletion(Lifecycle lifecycle, Observer<? super SubmitPostUtils.SubmitOutcome> observer) {
        observe(completion, lifecycle, observer);
    }

    private static void observe(MutableLiveData<SubmitPostUtils.SubmitOutcome> data, Lifecycle lifecycle,
                                Observer<? super SubmitPostUtils.SubmitOutcome> observer) {
        data.observe(() -> lifecycle, outcome -> {
            if (outcome != null) {
                observer.onChanged(outcome);
            }
        });
    }
}
