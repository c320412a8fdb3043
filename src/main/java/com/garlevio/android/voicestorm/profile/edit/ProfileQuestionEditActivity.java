package com.garlevio.android.voicestorm.profile.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;

import java.util.Set;

public abstract class ProfileQuestionEditActivity
        extends BaseFragment
        implements ProfileQuestionEditViewModel.Callback {
    private Runnable retryTask;
    private ProfileQuestionEditViewModel profileQuestionEditViewModel;

    protected TextView profileQuestionView;

    protected abstract ProfileQuestionEditViewModel createViewModel();

    protected final void setProfileQuestionView(TextView view) {
        profileQuestionView = view;
    }

    @Override
    public void onCloseRequested() {
        profileQuestionEditViewModel.onAnswersChanged();
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onSaveClicked() {
        profileQuestionEditViewModel.commitUserAnswerSelectionChanges();
    }

    @Override
    public boolean hasUnsavedChanges() {
        return profileQuestionEditViewModel.isSelectionValid();
    }

    @Override
    public void onAnswersChanged(Set<Long> answerIds) {

    }

    @Override
    public void setSaveEnabled(boolean value) {
        getSaveButton().setEnabled(value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileQuestionEditViewModel = createViewModel();
        profileQuestionEditViewModel.setCallback(this);
        profileQuestionEditViewModel.loadProfileQuestion(
                getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSaveButton().setEnabled(profileQuestionEditViewModel.isAnswerValid());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileQuestionView = (TextView) view.findViewById(com.uipath.hq.garlevio.R.id.profile_question);
        profileQuestionEditViewModel.revertChanges();
    }

    @Override
    public void onRemoveQuestion() {
        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        ProfileEditViewModel profileEditViewModel =
                ViewModelProviders.of(activity).get(ProfileEditViewModel.class);
        profileEditViewModel.updateProfileQuestionProfileField(
                getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"));

        getBaseActivity().onBackPressed();
    }

    @Override
    public void showProfileQuestion(DsApiProfileQuestion profileQuestion) {
        profileQuestionView.setText(profileQuestion.question.name);
    }

    @Override
    public void handleError(DsApiResponse<?> errorResponse, Runnable errorForThisTask) {
        this.retryTask = errorForThisTask;
        if (!handleApiError(errorResponse.error)) {
            MessageDialogFragment.showAlert(getBaseActivity(),
                    ErrorMessages.getErrorMessageOrDefault(getBaseActivity(), null, new DsApiError[]{}),
                    false);
        }
    }

    @Override
    protected boolean dispatchActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && retryTask != null) {
            retryTask.run();
            return true;
        }
        return super.dispatchActivityResult(resultCode, data);
    }
}
