package com.garlevio.android.voicestorm.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches the community for recipients (users, groups, tags) as a manager sees them.
 */
public class SearchHelper {

    private static final int SEARCH_TAKE = 25;

    /**
     * Told how a recipient search goes.
     */
    public interface SearchListener {
        void onSearchStarted();

        void onSearchEnded();

        /**
         * requestId is the text that was searched for.
         */
        void onSearchResponse(@NonNull String requestId, @NonNull DsApiResponse<DsApiTypeAhead> response);

        /**
         * onErrorDismiss, when given, runs once the error has been dismissed.
         */
        void onSearchError(@NonNull DsApiResponse response, @Nullable Runnable onErrorDismiss);
    }

    /**
     * Searches the managed typeahead within the given divisions (null: all) and keeps only results
     * of the given types. The callback is performed on the activity with the search text and the
     * response, on success and on failure.
     */
    public static void search(final BaseActivity activity, final String searchText, final List<Long> divisionIds,
                              final Callback callback, final DsApiEnums.SearchRequestResponseType... resultTypes) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiTypeAhead>() {
            @Override
            protected DsApiResponse<DsApiTypeAhead> performRequest() {
                DsApiResponse<DsApiTypeAhead> response = DsApiEndpoints.searchManageTypeahead(divisionIds, searchText,
                        null, SEARCH_TAKE, null, null, null, null, null, 0, null);
                if (response != null && response.result != null && response.result.results != null) {
                    List<DsApiEnums.SearchRequestResponseType> types = Arrays.asList(resultTypes);
                    List<DsApiTypeAheadResult> matching = new ArrayList<>();
                    for (DsApiTypeAheadResult result : response.result.results) {
                        if (types.contains(result.getType())) {
                            matching.add(result);
                        }
                    }
                    response.result.results = matching;
                }
                return response;
            }

            @Override
            protected void onComplete(boolean success) {
                callback.perform(activity, searchText, getResponse());
            }
        });
    }
}
