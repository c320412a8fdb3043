/*
 * Queued API job that asks for at most MAX_RESULTS user matches for the query's keywords and hands
 * them back in onComplete, which runs after success or failure. The callback runs only while the
 * context is an activity that is not finishing, so a request made from any other context, or one
 * that outlives its screen, drops its results.
 */
package com.garlevio.android.voicestorm.request;

import android.app.Activity;
import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.Collections;
import java.util.List;

/**
 * Looks up the users whose names start with a mention being typed. The callback gets the query
 * and the list of results (empty when the lookup failed).
 */
public class TypeAheadRequest extends ApiTask<DsApiTypeAhead> {

    private static final int MAX_RESULTS = 10;

    /**
     * Held for the job's whole lifetime, so the activity stays referenced until the lookup
     * completes.
     */
    private final Context context;
    private final QueryToken query;
    private final Callback callback;

    /**
     * @param tag names the request on the queue
     */
    public TypeAheadRequest(Context context, String tag, QueryToken query, Callback callback) {
        super(context, new Params(1).addTags(tag));
        this.context = context;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected DsApiResponse<DsApiTypeAhead> performRequest() {
        return DsApiUtilities.logResponseErrors("TypeAheadRequest", "searchTypeahead",
                DsApiEndpoints.searchTypeahead(query.getKeywords(), DsApiEnums.SearchRequestType.User, MAX_RESULTS,
                        true, true, false, null, null, 0, false));
    }

    @Override
    protected void onComplete(boolean success) {
        // Any missing piece (a failure, no result, or no results list) becomes an empty list, so
        // the callback never receives null results.
        List<DsApiTypeAheadResult> results = success && getResult() != null && getResult().results != null
                ? getResult().results : Collections.<DsApiTypeAheadResult>emptyList();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            callback.perform((Activity) context, query, results);
        }
    }
}
