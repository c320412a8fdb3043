/*
 * ViewModel whose five methods each pass their arguments straight to the shared SurveyCache.state,
 * so poll state lives there and not in this instance. submitAnswer moves postId after the survey
 * and question ids to match that call's parameter order, and getPostLiveData returns the cache's
 * LiveData as it is.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.survey.SurveyCache;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import java.util.List;

public final class QuickPollViewModel extends ViewModel {

    public final void submitAnswer(String postId, long surveyId, long questionId, List<? extends DsApiSubmittedAnswer> answers) {
        SurveyCache.state.submitAnswer(surveyId, questionId, postId, answers);
    }

    public final LiveData<DsApiPost> getPostLiveData() {
        return SurveyCache.state.getPostLiveData();
    }

    /**
     * Returns whatever SurveyCache.state gives for the survey and post, with no further handling.
     */
    public final DsApiSurveyResults getSurveyResults(long surveyId, String postId) {
        return SurveyCache.state.getSurveyResults(surveyId, postId);
    }

    public final void saveSurveyResults(String postId, long surveyId, DsApiSurveyResults surveyResults) {
        SurveyCache.state.saveSurveyResults(postId, surveyId, surveyResults);
    }

    public final void dismissPost(long surveyId) {
        SurveyCache.state.dismissPost(surveyId);
    }
}
