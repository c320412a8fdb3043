package com.garlevio.android.voicestorm.profile.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.profile.model.ProfileRepository;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * Edits the user's answer to a free-text profile question. Done sends the text; on success the
 * profile editor's field is refreshed and the screen closes.
 */
public class FreeTextInput extends ConfirmChangesFragment {

    static final String ARG_QUESTION_ID = "com.garlevio.android.voicestorm.ProfileQuestionId";
    private static final String FRAGMENT_TAG = FreeTextInput.class.getName();
    private static final String STATE_TEXT = "FreeTextInput.text";

    private long questionId;
    @Nullable
    private DsApiProfileQuestion question;
    private String originalAnswer = "";
    @Nullable
    private EditText answerInput;
    private boolean saving;

    public static String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    public static FreeTextInput newInstance(long questionId) {
        FreeTextInput fragment = new FreeTextInput();
        Bundle args = new Bundle();
        args.putLong(ARG_QUESTION_ID, questionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        questionId = getArgumentsBundle().getLong(ARG_QUESTION_ID);
        try {
            question = ProfileRepository.instance.getProfileQuestion(questionId);
            String answer = ProfileRepository.instance.getUserFreeTextAnswerForQuestion(questionId);
            originalAnswer = answer != null ? answer : "";
        } catch (RuntimeException e) {
            // The questions are not loaded (the process was restarted); edit from empty.
            question = null;
            originalAnswer = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, inflater.getContext().getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(inflater.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setText(question != null && question.question != null ? question.question.name : null);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText input = new EditText(inflater.getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setMinLines(2);
        String text = savedInstanceState != null ? savedInstanceState.getString(STATE_TEXT, originalAnswer) : originalAnswer;
        input.setText(text);
        input.setSelection(input.getText().length());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDoneState();
            }
        });
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = padding / 2;
        root.addView(input, inputParams);
        answerInput = input;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = getBaseActivity();
        if (activity != null && answerInput != null) {
            answerInput.requestFocus();
            activity.showKeyboard(answerInput);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (answerInput != null) {
            outState.putString(STATE_TEXT, answerInput.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.hideKeyboard(answerInput);
        }
        answerInput = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateDoneState();
    }

    private String currentText() {
        return answerInput != null ? answerInput.getText().toString().trim() : originalAnswer;
    }

    private boolean isModified() {
        return !currentText().equals(originalAnswer.trim());
    }

    private boolean isAnswerValid() {
        boolean required = question != null && question.question != null && question.question.required;
        return !required || !currentText().isEmpty();
    }

    private void updateDoneState() {
        MenuItem done = getDoneMenuItem();
        if (done != null) {
            done.setEnabled(!saving && isModified() && isAnswerValid());
        }
    }

    @Override
    public boolean shouldShowConfirmDialog() {
        return !saving && isModified();
    }

    @Override
    public void onClickNo() {
        close();
    }

    @Override
    public void onClickSave() {
        if (saving || !isAnswerValid()) {
            return;
        }
        if (!isModified()) {
            close();
            return;
        }
        save(currentText());
    }

    private void save(final String text) {
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        if (user == null) {
            return;
        }
        final long userId = user.id;
        saving = true;
        updateDoneState();
        showProgress(null, true);
        VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new ApiTask<DsApiProfileQuestion>() {
            @Override
            protected DsApiResponse<DsApiProfileQuestion> performRequest() {
                return ProfileRepository.instance.updateAnswerForQuestion(userId, questionId, text);
            }

            @Override
            protected void onSuccess() {
                saving = false;
                showProgress(null, false);
                originalAnswer = text;
                BaseActivity activity = getBaseActivity();
                if (activity instanceof ProfileEditActivity) {
                    ViewModelProviders.of(activity).get(ProfileEditViewModel.class).updateProfileQuestionProfileField(questionId);
                }
                close();
            }

            @Override
            protected void onFailure() {
                saving = false;
                showProgress(null, false);
                updateDoneState();
                DsApiError error = response != null ? response.error : null;
                if (!handleApiError(error) && getActivity() != null) {
                    MessageDialogFragment.showAlert(getActivity(),
                            ErrorMessages.getErrorMessageOrDefault(getActivity(), null, error != null ? new DsApiError[]{error} : new DsApiError[]{}),
                            true);
                }
            }
        });
    }

    private void close() {
        BaseActivity activity = getBaseActivity();
        if (activity == null || isStateSaved()) {
            return;
        }
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
