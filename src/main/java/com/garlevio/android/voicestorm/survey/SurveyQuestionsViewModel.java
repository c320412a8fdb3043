/*
 * Holds the survey screen's LiveData, and runs each server call as a background ApiTask whose
 * callbacks set those values. loadSurvey and submitSurvey share fetchSurvey; on submission it
 * completes the survey before reloading it. saveAnswer posts one question's answers and merges the
 * stored ones into the loaded survey through keepAnswers. After that, if setSubmitting(true) was
 * called, it goes on to submitSurvey. A failed load, save or submission puts its error into
 * submitErrors. The remaining methods only read their arguments, grouping, comparing and
 * flattening answer lists for the question pages.
 */
package com.garlevio.android.voicestorm.survey;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The survey screen's state: the survey with the user's answers (GET surveys/{id}), the answers of
 * each question as they are saved (POST surveys/{id}/answers), and the submission (POST
 * surveys/{id}/complete). While submitting, a saved answer is followed by the submission.
 */
public class SurveyQuestionsViewModel extends ViewModel {
    /**
     * Shared by loading, saving and submitting, so an observer cannot tell from the value which
     * call failed.
     */
    private final MutableLiveData<DsApiError> submitErrors = new MutableLiveData<>();
    private final MutableLiveData<DsApiSurveyWithAnswers> surveyResult = new MutableLiveData<>();
    private final MutableLiveData<DsApiAnswers> answerUpdates = new MutableLiveData<>();
    /**
     * Read when a save succeeds, not when it is sent, so setting it after a save starts still
     * makes that save trigger the submission.
     */
    private boolean submitting;

    public LiveData<DsApiError> getSubmitErrors() {
        return submitErrors;
    }

    /**
     * Emits the survey each time it is loaded.
     */
    public LiveData<DsApiSurveyWithAnswers> getSurveyResult() {
        return surveyResult;
    }

    /**
     * Emits the answers the server keeps after each saved answer.
     */
    public LiveData<DsApiAnswers> answerUpdates() {
        return answerUpdates;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    /**
     * The survey already loaded; otherwise null, and the survey is loaded into getSurveyResult.
     */
    @Nullable
    public DsApiSurveyWithAnswers loadSurvey(long surveyId) {
        DsApiSurveyWithAnswers survey = surveyResult.getValue();
        // Matching by id keeps a survey loaded for another id from being returned; that case loads
        // again.
        if (survey != null && survey.id == surveyId) {
            return survey;
        }
        fetchSurvey(surveyId, false);
        return null;
    }

    private void fetchSurvey(long surveyId, boolean complete) {
        // The user id is read on the calling thread, before the job runs.
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSurveyWithAnswers>() {
            @Override
            protected DsApiResponse<DsApiSurveyWithAnswers> performRequest() {
                // If the complete call fails, its error and exception are wrapped into a response
                // of the survey type, so onFailure reports them and the survey is not reloaded.
                if (complete) {
                    DsApiResponse<?> completed = DsApiEndpoints.completeSurvey(surveyId, userId);
                    if (!completed.success) {
                        return new DsApiResponse<>(completed.error, completed.exception);
                    }
                }
                return DsApiEndpoints.getSurvey(surveyId, true, userId);
            }

            @Override
            protected void onSuccess() {
                // A successful response without a body leaves the current value, so observers
                // never receive null here.
                if (getResult() != null) {
                    surveyResult.setValue(getResult());
                }
            }

            @Override
            protected void onFailure() {
                submitErrors.setValue(getResponse().error);
            }
        });
    }

    public void submitSurvey(long surveyId) {
        // Submission reloads the survey after completing it, so getSurveyResult's observers
        // receive the completed survey.
        fetchSurvey(surveyId, true);
    }

    public void saveAnswer(long surveyId, long questionId, int position, List<DsApiSubmittedAnswer> answers) {
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        // Copied, so later changes to the caller's list do not alter what the background job
        // sends.
        final List<DsApiSubmittedAnswer> sent = new ArrayList<>(answers);
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiAnswers>() {
            @Override
            protected DsApiResponse<DsApiAnswers> performRequest() {
                return DsApiEndpoints.submitSurveyAnswers(surveyId, questionId, sent, userId);
            }

            @Override
            protected void onSuccess() {
                DsApiAnswers saved = getResult();
                if (saved != null) {
                    // The loaded survey is updated before observers are told, so an observer
                    // reading it already sees the new answers.
                    keepAnswers(questionId, saved.answers);
                    answerUpdates.setValue(saved);
                }
                // Chaining here completes the survey only after this answer is stored; a failed
                // save never starts the submission.
                if (submitting) {
                    submitSurvey(surveyId);
                }
            }

            @Override
            protected void onFailure() {
                submitErrors.setValue(getResponse().error);
            }
        });
    }

    /**
     * Puts the saved answers of the question into the loaded survey, so later comparisons see them.
     */
    private void keepAnswers(long questionId, List<DsApiAnswer> saved) {
        DsApiSurveyWithAnswers survey = surveyResult.getValue();
        if (survey == null || saved == null) {
            return;
        }
        // Answers of other questions are kept, then the stored answers of this question replace
        // its old ones. Example: old answers for questions 1 and 2 plus stored ones for 2 give the
        // old answer for 1 followed by the new ones for 2. Stored entries for other questions are
        // ignored.
        List<DsApiAnswer> kept = new ArrayList<>();
        if (survey.answers != null) {
            for (DsApiAnswer answer : survey.answers) {
                if (answer.questionId != questionId) {
                    kept.add(answer);
                }
            }
        }
        for (DsApiAnswer answer : saved) {
            if (answer.questionId == questionId) {
                kept.add(answer);
            }
        }
        // The list on the same object held by surveyResult is swapped in place, so no new value is
        // emitted.
        survey.answers = kept;
    }

    public List<DsApiAnswer> getAnswersFor(long questionId, @Nullable List<DsApiAnswer> answers) {
        // Always a new list, empty for null input, keeping the answers' order.
        List<DsApiAnswer> result = new ArrayList<>();
        if (answers != null) {
            for (DsApiAnswer answer : answers) {
                if (answer.questionId == questionId) {
                    result.add(answer);
                }
            }
        }
        return result;
    }

    public LongSparseArray<List<DsApiAnswer>> groupAnswersByQuestion(@Nullable List<DsApiAnswer> answers) {
        // Each list keeps the answers' order; questions without answers get no entry, so get
        // returns null for them.
        LongSparseArray<List<DsApiAnswer>> grouped = new LongSparseArray<>();
        if (answers != null) {
            for (DsApiAnswer answer : answers) {
                List<DsApiAnswer> list = grouped.get(answer.questionId);
                if (list == null) {
                    list = new ArrayList<>();
                    grouped.put(answer.questionId, list);
                }
                list.add(answer);
            }
        }
        return grouped;
    }

    /**
     * One flag per question: true when the question is required and has no answer.
     */
    public boolean[] getRequiredQuestions(List<DsApiQuestionWithOptions> questions, LongSparseArray<List<DsApiAnswer>> answers) {
        boolean[] required = new boolean[questions.size()];
        for (int i = 0; i < required.length; i++) {
            DsApiQuestionWithOptions question = questions.get(i);
            List<DsApiAnswer> questionAnswers = answers.get(question.id);
            // An optional question is never flagged; a required one is flagged when it has no
            // entry or an empty list.
            required[i] = !question.isOptional && (questionAnswers == null || questionAnswers.isEmpty());
        }
        return required;
    }

    public boolean isRequiredWithoutAnswer(DsApiQuestionWithOptions question, @Nullable List<DsApiSubmittedAnswer> answers) {
        return !question.isOptional && (answers == null || answers.isEmpty());
    }

    /**
     * True when there is an answer and it differs from the saved one, so it needs saving. Ranking
     * answers differ also by their order.
     */
    public boolean isValidAnswer(DsApiEnums.SurveyQuestionTypeEnum type, @Nullable List<DsApiSubmittedAnswer> answers, List<DsApiAnswer> savedAnswers) {
        if (answers == null || answers.isEmpty()) {
            return false;
        }
        // Different counts already mean a change, e.g. two chosen options against one saved.
        if (answers.size() != savedAnswers.size()) {
            return true;
        }
        List<DsApiAnswer> saved = new ArrayList<>(savedAnswers);
        // Sorting by displayOrder lines saved position j up with pending position i for Ranking
        // questions.
        Collections.sort(saved, (a, b) -> Integer.compare(a.displayOrder, b.displayOrder));
        for (int i = 0; i < answers.size(); i++) {
            DsApiSubmittedAnswer answer = answers.get(i);
            boolean found = false;
            for (int j = 0; j < saved.size(); j++) {
                // Other types accept a match anywhere, so order does not matter; Ranking only at
                // the same index. Example: pending B,A against saved A,B differs for Ranking but
                // not for a multiple-choice question.
                if ((type != DsApiEnums.SurveyQuestionTypeEnum.Ranking || i == j) && sameAnswer(answer, saved.get(j))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameAnswer(DsApiSubmittedAnswer answer, DsApiAnswer saved) {
        // Saved text is freeFormText, else text; empty and null count as equal, so an answer
        // without text matches a saved empty one.
        String savedText = saved.freeFormText != null ? saved.freeFormText : saved.text;
        return answer.optionId == saved.optionId
                && TextUtils.equals(TextUtils.isEmpty(answer.freeFormText) ? null : answer.freeFormText,
                TextUtils.isEmpty(savedText) ? null : savedText);
    }

    public long[] getOptionIds(List<DsApiSubmittedAnswer> answers) {
        long[] ids = new long[answers.size()];
        for (int i = 0; i < ids.length; i++) {
            // Index i of this array and of getAnswerTexts comes from the same answer, so the two
            // arrays can be read side by side.
            ids[i] = answers.get(i).optionId;
        }
        return ids;
    }

    public String[] getAnswerTexts(List<DsApiSubmittedAnswer> answers) {
        String[] texts = new String[answers.size()];
        for (int i = 0; i < texts.length; i++) {
            // An entry is null when that answer carries no free text.
            texts[i] = answers.get(i).freeFormText;
        }
        return texts;
    }
}
