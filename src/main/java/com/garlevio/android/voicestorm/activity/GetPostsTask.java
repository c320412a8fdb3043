/*
 * Loads posts for the list given at construction, logging any response errors under
 * PostTaskFragment.TAG. Success and failure are handled the same way: the callback gets the
 * owner's activity, the response and the original list, and it is handed to the owner's
 * runWhenAttached.
 */
package com.garlevio.android.voicestorm.activity;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import java.util.List;

/**
 * Task to load some number of DsApiPosts.<br>
 * Invokes the callback with arg1=the result, arg2=the list passed to the task.
 */
class GetPostsTask extends ApiTask<DsApiPosts> {
    final List args;
    final Callback callback;
    final PostTaskFragment owner;

    GetPostsTask(PostTaskFragment postTaskFragment, List list, Callback callback) {
        super();
        this.owner = postTaskFragment;
        this.args = list;
        this.callback = callback;
    }

    @Override
    public DsApiResponse<DsApiPosts> performRequest() {

        final DsApiResponse<DsApiPosts> result = DsApiEndpoints.getPosts(args, 465, null);
        DsApiUtilities.logResponseErrors(PostTaskFragment.TAG, "getPosts", result);
        return result;
    }

    @Override
    protected void onSuccess() {
        // getResponse() is passed on both paths, so the callback must check the response itself to
        // tell success from failure.
        GetPostsTask.this.owner.runWhenAttached(() -> callback.perform(GetPostsTask.this.owner.getActivity(), getResponse(), args));
    }

    @Override
    protected void onFailure() {
        GetPostsTask.this.owner.runWhenAttached(() -> callback.perform(GetPostsTask.this.owner.getActivity(), getResponse(), args));
    }
}
