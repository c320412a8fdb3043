/*
 * Abstract base for screens that edit the answer to one profile question, identified by the long
 * stored under the ProfileQuestionId argument key. Subclasses supply the view model through
 * createViewModel; onCreate registers this fragment as its Callback2 and starts the load, so it
 * must run before any other method here touches the view model. View model callbacks set the
 * question text, enable the done menu item and report task errors. A failed task's retry Runnable
 * is kept until a RESULT_OK result from onMUCResult runs it once.
 */
package com.garlevio.android.voicestorm.profile.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;

import java.util.Set;

public abstract class ProfileQuestionEditFragment
        extends ConfirmChangesFragment
        implements ProfileQuestionEditViewModel.Callback2 {
    private Runnable retryTask;
    private ProfileQuestionEditViewModel profileQuestionEditViewModel;

    /**
     * Set in onViewCreated; onProfileQuestion dereferences it, so the question must arrive after
     * the view exists.
     */
    protected TextView profileQuestionView;

    protected abstract ProfileQuestionEditViewModel createViewModel();

    @Override
    public abstract void clearViewCache();

    protected final void setProfileQuestionView(TextView view) {
        profileQuestionView = view;
    }

    public void onCloseRequested() {
        profileQuestionEditViewModel.onAnswersChanged();
        getBaseActivity().onBackPressed();
    }

    public void onSaveClicked() {
        profileQuestionEditViewModel.commitUserAnswerSelectionChanges();
    }

    public boolean hasUnsavedChanges() {
        return profileQuestionEditViewModel.isModified();
    }

    @Override
    public boolean shouldShowConfirmDialog() {
        return hasUnsavedChanges();
    }

    /**
     * An invalid answer makes the save tap do nothing, leaving the screen open.
     */
    @Override
    public void onClickSave() {
        if (profileQuestionEditViewModel.isAnswerValid()) {
            onSaveClicked();
        }
    }

    @Override
    public void onClickNo() {
        // Reverting first means the onAnswersChanged call inside onCloseRequested runs on the
        // restored answers, not the discarded edits.
        profileQuestionEditViewModel.revertChanges();
        onCloseRequested();
    }

    /**
     * Left empty here; subclasses can override it because it is not final.
     */
    @Override
    public void onProfileQuestionAnswerChanged(Set<Long> answerIds) {

    }

    @Override
    public void onModifiedChanged(boolean value) {
        MenuItem done = getDoneMenuItem();
        if (done != null) {
            done.setEnabled(value);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        profileQuestionEditViewModel = createViewModel();
        profileQuestionEditViewModel.setCallback(this);
        profileQuestionEditViewModel.loadProfileQuestion(
                getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Uses answer validity here, whereas later onModifiedChanged calls enable the done item
        // according to the modified state.
        onModifiedChanged(profileQuestionEditViewModel.isAnswerValid());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileQuestionView = (TextView) view.findViewById(com.uipath.hq.garlevio.R.id.profile_question);
        // Runs after profileQuestionView has been found, so callbacks triggered by the revert can
        // write to it.
        profileQuestionEditViewModel.revertChanges();
    }

    @Override
    public void onRemoveQuestion() {
        BaseActivity activity = getBaseActivity();
        // The activity is required before the shared view model is looked up; getBaseActivity is
        // then called again for navigation.
        if (activity == null) {
            throw new NullPointerException();
        }

        // Scoping to the activity returns the same instance that other fragments of this activity
        // get, so the profile field list is updated in place.
        ProfileEditViewModel profileEditViewModel =
                ViewModelProviders.of(activity).get(ProfileEditViewModel.class);
        profileEditViewModel.updateProfileQuestionProfileField(
                getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"));

        getBaseActivity().onBackPressed();
    }

    @Override
    public void onProfileQuestion(DsApiProfileQuestion profileQuestion) {
        profileQuestionView.setText(profileQuestion.question.name);
    }

    @Override
    public void onTaskError(DsApiResponse<?> errorResponse, Runnable errorForThisTask) {
        // Stored even when handleApiError deals with the error, so a later onMUCResult can still
        // retry the task.
        this.retryTask = errorForThisTask;
        if (!handleApiError(errorResponse != null ? errorResponse.error : null)) {
            // No API errors are passed, so the alert text does not depend on this response.
            MessageDialogFragment.showAlert(getBaseActivity(),
                    ErrorMessages.getErrorMessageOrDefault(getBaseActivity(), null, new DsApiError[]{}),
                    false);
        }
    }

    @Override
    protected boolean onMUCResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && retryTask != null) {
            // The field is cleared before running, so the task runs at most once and a new failure
            // inside it can store a fresh retry through onTaskError.
            Runnable task = retryTask;
            retryTask = null;
            task.run();
            return true;
        }
        // Any other result, or no pending retry, is left to the parent class.
        return super.onMUCResult(resultCode, data);
    }
}
