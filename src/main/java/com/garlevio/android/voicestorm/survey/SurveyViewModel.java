/*
 * Caches surveys with the user's answers in a map keyed by survey id and loads each one through a
 * background ApiTask. getSurvey answers from the map, or with null while it starts at most one
 * request per id; the loading set tracks which ids are in flight. On success the result is stored
 * and then emitted on one LiveData shared by every survey, so observers must check which id
 * arrived. A failure only clears the in-flight mark and logs the response.
 */
package com.garlevio.android.voicestorm.survey;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Surveys with the user's answers, by id, for the survey broadcasts. Each survey loaded is emitted
 * through getSurveyAnswers.
 */
public class SurveyViewModel extends ViewModel {
    private final Map<Long, DsApiSurveyWithAnswers> surveys = new HashMap<>();
    private final MutableLiveData<DsApiSurveyWithAnswers> surveyAnswers = new MutableLiveData<>();
    /**
     * An id leaves this set on success and on failure alike, so after a failed load the next
     * getSurvey call requests it again.
     */
    private final Set<Long> loading = new HashSet<>();

    /**
     * Null until the survey was loaded; the first ask starts loading it.
     */
    public DsApiSurveyWithAnswers getSurvey(long surveyId) {
        // add returns false when the id is already in flight, so repeated calls before the answer
        // arrives start only one request.
        if (!surveys.containsKey(surveyId) && loading.add(surveyId)) {
            loadSurvey(surveyId);
        }
        return surveys.get(surveyId);
    }

    public LiveData<DsApiSurveyWithAnswers> getSurveyAnswers() {
        return surveyAnswers;
    }

    public void loadSurvey(long surveyId) {
        // The user id is read when the job is queued, not when it runs.
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSurveyWithAnswers>() {
            @Override
            protected DsApiResponse<DsApiSurveyWithAnswers> performRequest() {
                return DsApiEndpoints.getSurvey(surveyId, true, userId);
            }

            @Override
            protected void onSuccess() {
                loading.remove(surveyId);
                surveys.put(surveyId, getResult());
                // The map is filled before the emission, so an observer that calls getSurvey for
                // this id gets the survey instead of starting another load.
                surveyAnswers.setValue(getResult());
            }

            @Override
            protected void onFailure() {
                loading.remove(surveyId);
                DsApiUtilities.logResponseErrors("SurveyViewModel", "getSurvey", getResponse());
            }
        });
    }
}
