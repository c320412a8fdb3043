/*
 * Runs post type-ahead searches as background API jobs and delivers each reply to a Callback on
 * the main thread. The callback receives the query and either the list of results or null.
 * getOrCreate keeps a single retained, view-less instance under FRAGMENT_TAG in a FragmentManager,
 * so callers share it and it outlives configuration changes. The two search methods differ only in
 * the endpoint they call. Both echo the query back so that the caller can ignore replies for text
 * that has since changed.
 */
package com.garlevio.android.voicestorm.search;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

public class TypeAheadFragment extends RunnableQueueFragment {
    
    public static final String FRAGMENT_TAG = TypeAheadFragment.class.getName() + ".FRAGMENT_TAG";
    
    public static TypeAheadFragment getOrCreate(FragmentManager fm) {
        // Reuses the instance already registered under the tag; otherwise it creates a retained
        // one and adds it with no container or view.
        TypeAheadFragment f = (TypeAheadFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) {
            f = new TypeAheadFragment();
            f.setRetainInstance(true);
            fm.beginTransaction().add(f, FRAGMENT_TAG).commit();
        }
        return f;
    }
    
    public void searchPosts(final String query, final Callback callback) {
        // The job captures query and callback. The context is read from getContext when the job is
        // submitted.
        VoiceStormApp.getAppContext().getApiClient().addJobInBackground(new ApiTask<DsApiTypeAhead>(getContext()) {
            
            @Override
            public DsApiResponse<DsApiTypeAhead> performRequest() {
                return DsApiEndpoints.searchTypeahead(
                    query,
                    DsApiEnums.SearchRequestType.Post,
                    25,
                    null,
                    null,
                    null,
                    null,
                    null,
                    17,
                    false
                );
            }
    
            // Failure and success are left empty because delivery happens in onComplete, which
            // handles both outcomes.
            @Override
            protected void onFailure() {
        
            }
    
            @Override
            protected void onSuccess() {
            
            }
    
            @Override
            protected void onComplete(boolean success)  {
                super.onComplete(success);
                // Posting to MAIN_HANDLER runs the callback on the main thread. getActivity() is
                // read inside run, so it gives the activity current at delivery.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the response result is null, the callback gets null as the results,
                        // and onPostSearch treats that as no results.
                        callback.perform(
                            TypeAheadFragment.this.getActivity(),
                            new Object[]{
                                query,
                                getResponse().result == null
                                    ? null
                                    : getResponse().result.results});
                    }
                });
        
            }

        });
    }
    
    /**
     * Searches posts through the manage type-ahead endpoint.
     */
    public void searchPostsFiltered(final String postName, final Callback callback) {
        VoiceStormApp.getAppContext().getApiClient().addJobInBackground(new ApiTask<DsApiTypeAhead>(getContext()) {
            
            @Override
            public DsApiResponse<DsApiTypeAhead> performRequest() {
                // Same request shape as searchPosts, but through the manage endpoint, with
                // postName as the second argument and null as the first.
                return DsApiEndpoints.searchManageTypeahead(
                    null,
                    postName,
                    DsApiEnums.SearchRequestType.Post,
                    25,
                    null,
                    null,
                    null,
                    null,
                    null,
                    17,
                    false
                );
            }
            
            @Override
            protected void onFailure() {
            
            }
            
            @Override
            protected void onSuccess() {
            
            }
            
            @Override
            protected void onComplete(boolean success) {
                super.onComplete(success);
                // Delivery matches searchPosts: on the main thread, with the activity read at run
                // time and postName echoed as the query.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(
                            TypeAheadFragment.this.getActivity(),
                            new Object[]{
                                postName,
                                getResponse().result == null
                                    ? null
                                    : getResponse().result.results});
                    }
                });
                
            }
            
        });
    }
}
