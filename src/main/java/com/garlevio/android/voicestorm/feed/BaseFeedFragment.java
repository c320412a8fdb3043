/*
 * Handles quick polls shown in a feed. onCreate gets a QuickPollViewModel and observes its post
 * LiveData, and each emitted post goes back through the same results check used for feed lists.
 * For each post that carries a survey, the check either asks the view model for survey results,
 * when QuickPollView says results should show, or saves a results object with negative counts. A
 * vote first dismisses the survey's post and then submits one answer holding the chosen option.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class BaseFeedFragment extends SwipeProgressFragment implements QuickPollView.VoteListener {
    private HashMap _$_findViewCache;
    private QuickPollViewModel quickPollViewModel;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onVote(String postId, long surveyId, long questionId, long optionId) {
        // Dismissal runs before the answer is submitted, and both go to the same view model.
        quickPollViewModel.dismissPost(surveyId);
        DsApiSubmittedAnswer answer = new DsApiSubmittedAnswer();
        answer.optionId = optionId;
        quickPollViewModel.submitAnswer(postId, surveyId, questionId, CollectionsKt.listOf(answer));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewModel viewModel = ViewModelProviders.of(this).get(QuickPollViewModel.class);
        this.quickPollViewModel = (QuickPollViewModel) viewModel;
        // The observer is tied to this fragment's lifecycle. Each emitted post is wrapped in a
        // one-element list so it can reuse the list-based check.
        quickPollViewModel.getPostLiveData().observe(this,
                post -> maybeGetQuickPollResults(CollectionsKt.listOf(post)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private final void showQuickPoll(DsApiPost post) {
        DsApiSurveyWithAnswers survey = post.survey;
        if (survey != null) {
            if (QuickPollView.shouldShowResults(survey)) {
                quickPollViewModel.getSurveyResults(post.surveyId, post.postId);
                return;
            }
            // mark the poll as having no results to show
            DsApiSurveyResults results = new DsApiSurveyResults();
            results.participants = -1;
            // totalCompleted takes the same -1 as participants, so both counts carry the marker.
            results.totalCompleted = results.participants;
            quickPollViewModel.saveSurveyResults(post.postId, post.surveyId, results);
        }
    }

    /**
     * Posts whose survey is null are skipped without any call to the view model.
     */
    protected final void maybeGetQuickPollResults(List<? extends DsApiPost> posts) {
        for (DsApiPost post : posts) {
            showQuickPoll(post);
        }
    }

    /**
     * Same check as maybeGetQuickPollResults, but over search results, using the post each result
     * holds.
     */
    protected final void perhapsGetQuickPollResults(List<? extends DsApiSearchResult> results) {
        for (DsApiSearchResult result : results) {
            showQuickPoll(result.post);
        }
    }
}
