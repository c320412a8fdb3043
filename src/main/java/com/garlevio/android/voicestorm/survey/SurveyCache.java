package com.garlevio.android.voicestorm.survey;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAnswers;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The results of the quick polls shown in the feed, by survey and post. Voting sends the answer,
 * completes the survey and loads its results; each post whose results arrive is reported to the
 * post's observers (onSurveyResultsChanged) so the feed can redraw its poll.
 */
public final class SurveyCache {
    public static final SurveyCache instance = new SurveyCache();
    public static final SurveyState state = new SurveyState();
    public static final Companion Companion = new Companion();

    private SurveyCache() {
    }

    /**
     * Forgets all poll results.
     */
    public void clear() {
        SurveyState.invalidate();
    }

    /**
     * For callers that reach the cache through Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public void clear() {
            instance.clear();
        }
    }

    public static final class SurveyState {
        private static final Map<String, DsApiSurveyResults> results = new HashMap<>();
        private static final Set<String> loading = new HashSet<>();
        private final MutableLiveData<DsApiPost> postLiveData = new MutableLiveData<>();

        private SurveyState() {
        }

        private static String key(long surveyId, String postId) {
            return surveyId + "/" + postId;
        }

        /**
         * The cached results; null when there are none.
         */
        public static synchronized DsApiSurveyResults getResults(long surveyId, String postId) {
            return results.get(key(surveyId, postId));
        }

        public static synchronized void invalidate() {
            results.clear();
        }

        public LiveData<DsApiPost> getPostLiveData() {
            return postLiveData;
        }

        public void saveSurveyResults(String postId, long surveyId, DsApiSurveyResults surveyResults) {
            synchronized (SurveyState.class) {
                results.put(key(surveyId, postId), surveyResults);
            }
            DsApiPost post = ContentCache.getPost(postId);
            if (post != null) {
                ContentCache.getPostObservable(postId).notifySurveyResultsChanged(post, surveyResults);
            }
        }

        /**
         * The cached results. When there are none they are loaded, and the post is emitted once
         * they arrive; null is returned meanwhile.
         */
        public DsApiSurveyResults getSurveyResults(long surveyId, String postId) {
            DsApiSurveyResults cached = getResults(surveyId, postId);
            if (cached == null) {
                load(surveyId, postId, null, null);
            }
            return cached;
        }

        /**
         * Drops the poll's results, so it waits for the ones after the vote.
         */
        public void dismissPost(long surveyId) {
            synchronized (SurveyState.class) {
                String prefix = surveyId + "/";
                for (Iterator<String> keys = results.keySet().iterator(); keys.hasNext(); ) {
                    if (keys.next().startsWith(prefix)) {
                        keys.remove();
                    }
                }
            }
        }

        /**
         * Sends the vote, completes the survey and loads its results.
         */
        public void submitAnswer(long surveyId, long questionId, String postId, List<? extends DsApiSubmittedAnswer> answers) {
            load(surveyId, postId, questionId, new ArrayList<>(answers));
        }

        private void load(long surveyId, String postId, Long questionId, List<DsApiSubmittedAnswer> answers) {
            final String key = key(surveyId, postId);
            synchronized (SurveyState.class) {
                if (answers == null && !loading.add(key)) {
                    return;
                }
            }
            final long userId = DsApiCurrentUser.getInstance().getUserId();
            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSurveyResults>() {
                @Override
                protected DsApiResponse<DsApiSurveyResults> performRequest() {
                    if (answers != null) {
                        DsApiResponse<DsApiAnswers> answered = DsApiEndpoints.submitSurveyAnswers(surveyId, questionId, answers, userId);
                        if (!answered.success) {
                            return new DsApiResponse<>(answered.error, answered.exception);
                        }
                        // The poll shows its results once the post's survey holds the user's answers.
                        DsApiPost post = ContentCache.getPost(postId);
                        if (post != null && post.survey != null) {
                            post.survey.answers = answered.result.answers;
                        }
                        DsApiEndpoints.completeSurvey(surveyId, userId);
                    }
                    return DsApiEndpoints.getSurveyResults(surveyId, userId);
                }

                @Override
                protected void onSuccess() {
                    // After the vote the poll's total counts it too, as the loaded results do.
                    DsApiPost post = ContentCache.getPost(postId);
                    if (answers != null && post != null && post.survey != null) {
                        post.survey.totalCompleted = getResult().totalCompleted;
                    }
                    saveSurveyResults(postId, surveyId, getResult());
                    // Results loaded for getSurveyResults: the post is emitted, as promised there.
                    if (answers == null && post != null) {
                        postLiveData.postValue(post);
                    }
                }

                @Override
                protected void onFailure() {
                    DsApiUtilities.logResponseErrors("SurveyCache", "getSurveyResults", getResponse());
                }

                @Override
                protected void onComplete(boolean success) {
                    synchronized (SurveyState.class) {
                        loading.remove(key);
                    }
                }
            });
        }
    }
}
