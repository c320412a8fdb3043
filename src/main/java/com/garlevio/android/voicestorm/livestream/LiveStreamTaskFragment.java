/*
 * Headless fragment that starts live-stream network tasks off the main thread. getInstance returns
 * the fragment already registered under fragmentTag or adds a new retained one, so one instance
 * survives configuration changes. connect and saveLiveStream each hand a runnable to
 * runWhenAttached that builds a ConnectTask or SaveLiveStreamTask bound to this fragment and runs
 * it on the shared AsyncTask thread pool.
 */
package com.garlevio.android.voicestorm.livestream;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public class LiveStreamTaskFragment extends RunnableQueueFragment {

    public static final String fragmentTag = LiveStreamTaskFragment.class.getName() + ".FRAGMENT_TAG";

    public static LiveStreamTaskFragment getInstance(FragmentManager manager) {
        LiveStreamTaskFragment fragment = (LiveStreamTaskFragment) manager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new LiveStreamTaskFragment();
            fragment.setRetainInstance(true);
            manager.beginTransaction().add(fragment, fragmentTag).commit();
        }
        return fragment;
    }

    @WorkerThread
    static String resolveHostAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            Log.e("LiveStreamTaskFragment", "UnknownHostException", e);
        }
        return host;
    }

    @SuppressLint("StaticFieldLeak")
    public void connect(final String remoteConnectionId, final DsApiEnums.LiveStreamConnectionType type, final Callback callback) {
        // THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of queuing behind other
        // AsyncTasks on the serial default executor.
        runWhenAttached(() -> new ConnectTask(this, remoteConnectionId, type, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0])
        );
    }

    @SuppressLint("StaticFieldLeak")
    public void saveLiveStream(final long postId, final long numViews, final String numLikes, final String numComments, final Long likeCount, final Long unlikeCount,
                               final Long commentCount, final Long dislikeCount, final Date eventStartDate, final Date eventEndDate) {
        runWhenAttached(() -> new SaveLiveStreamTask(this, postId, numViews, numLikes, numComments, likeCount, unlikeCount, commentCount, dislikeCount, eventStartDate, eventEndDate)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0])
        );
    }

}
