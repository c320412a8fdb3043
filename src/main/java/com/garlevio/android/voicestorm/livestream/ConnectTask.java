/*
 * Runs the start-view request on a background thread, replaces the returned statistics host with
 * what LiveStreamTaskFragment.resolveHostAddress gives for it, and hands the response back through
 * the fragment. The callback receives the activity the fragment has when the callback runs.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.AsyncTask;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;

/**
 * Asks to start watching a live stream and resolves the address of the stream's statistics host.
 * The callback gets the response on the main thread, once the fragment is attached.
 */
class ConnectTask extends AsyncTask<Void, Void, DsApiResponse<DsApiStartLiveStream>> {
    private final LiveStreamTaskFragment fragment;
    private final String remoteConnectionId;
    private final DsApiEnums.LiveStreamConnectionType connectionType;
    private final Callback callback;

    ConnectTask(LiveStreamTaskFragment fragment, String remoteConnectionId, DsApiEnums.LiveStreamConnectionType connectionType, Callback callback) {
        this.fragment = fragment;
        this.remoteConnectionId = remoteConnectionId;
        this.connectionType = connectionType;
        this.callback = callback;
    }

    @Override
    protected DsApiResponse<DsApiStartLiveStream> doInBackground(Void... voids) {
        DsApiResponse<DsApiStartLiveStream> response = DsApiEndpoints.startLiveStreamView(remoteConnectionId, connectionType);
        // hasResult guards against an error response whose result is missing; a result without a
        // statistics host is passed on unchanged.
        if (DsApiUtilities.hasResult(response) && response.result.statisticsHost != null) {
            response.result.statisticsHost = LiveStreamTaskFragment.resolveHostAddress(response.result.statisticsHost);
        }
        return response;
    }

    @Override
    protected void onPostExecute(DsApiResponse<DsApiStartLiveStream> response) {
        // onPostExecute runs on the main thread; getActivity is called inside the lambda, so the
        // activity is read when runWhenAttached runs it, not when the task finishes.
        fragment.runWhenAttached(() -> callback.perform(fragment.getActivity(), response));
    }
}
