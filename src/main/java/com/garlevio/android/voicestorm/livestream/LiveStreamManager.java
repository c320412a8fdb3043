/*
 * Keeps the live-stream state of feed posts current with a runnable that reschedules itself on the
 * main looper. Each tick takes a snapshot of the states of the cached feed's unfinished
 * live-stream posts, fetches those posts on the job queue, caches the fresh copies and notifies a
 * post's observable only when its state differs from the snapshot. One process-wide instance is
 * shared through getInstance; start and stop control the loop.
 */
package com.garlevio.android.voicestorm.livestream;

import android.os.Handler;
import android.os.Looper;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * While started, reloads the live-stream posts of the feed once a minute and tells each post's
 * observers when its stream state has changed, so a stream that goes live or ends shows as such.
 */
public class LiveStreamManager {
    private static final long REFRESH_INTERVAL_MILLIS = 60 * 1000;

    private static LiveStreamManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable reposts itself after every refresh, even one with nothing to ask for, so the
     * loop runs until stop removes it.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshLiveStreams();
            handler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
        }
    };

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized LiveStreamManager getInstance() {
        if (instance == null) {
            instance = new LiveStreamManager();
        }
        return instance;
    }

    private LiveStreamManager() {
    }

    public void start() {
        // Removing first keeps a repeated start from scheduling a second loop; the first refresh
        // comes one interval after start, not at once.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
    }

    public void stop() {
        handler.removeCallbacks(refresh);
    }

    private void refreshLiveStreams() {
        // Only streams that can still change are asked for; a completed stream stays completed.
        final Map<String, DsApiEnums.LiveStreamStateEnum> knownStates = new HashMap<>();
        List<DsApiPost> feedPosts = ContentCache.getFeedPosts();
        if (feedPosts != null) {
            for (DsApiPost post : feedPosts) {
                if (post.isLiveStream && post.getLiveStreamState() != DsApiEnums.LiveStreamStateEnum.Completed) {
                    knownStates.put(post.postId, post.getLiveStreamState());
                }
            }
        }
        // With no unfinished live streams in the feed, no request is made this tick.
        if (knownStates.isEmpty()) {
            return;
        }
        final List<String> postIds = new ArrayList<>(knownStates.keySet());
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPosts>() {
            @Override
            protected DsApiResponse<DsApiPosts> performRequest() {
                return DsApiEndpoints.getPosts(postIds, 465, null);
            }

            @Override
            protected void onSuccess() {
                if (response.result == null || response.result.posts == null) {
                    return;
                }
                ContentCache.cachePosts(response.result.posts);
                for (DsApiPost post : response.result.posts) {
                    DsApiEnums.LiveStreamStateEnum state = post.getLiveStreamState();
                    // A post whose new state is null, or equal to its snapshot state, is not
                    // reported; a post whose snapshot state was null counts as changed once it has
                    // a state.
                    if (state != null && state != knownStates.get(post.postId)) {
                        ContentCache.getPostObservable(post.postId).notifyLiveStreamStateChanged(post, state);
                    }
                }
            }
        });
    }
}
