package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextMessageFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.discussions.DiscussionFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionLikeFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.jobs.LikePostTask;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.uipath.hq.garlevio.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Shows one post of the community, from the cache or fetched first. Posts that open externally
 * and have a link are shown in a web view; every other post in ViewPostFullFragment. The post's
 * discussion header shows each like, comment or share the post hears of, as a feed card does.
 */
public class ViewPostFullActivity extends BaseActivity implements DiscussionHeaderView.ActionCallback, ContentCache.PostListener {
    // Not the feed's 6463: the feed behind hears this post's responses too, and shows its own
    // error for a refused like of that code.
    private static final int REQUEST_LIKE_POST = 6464;
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        ContentCache.getPostObservable(postId).registerObserver(this);
        // Add the fragment only on a fresh start; after recreation the restored one stays.
        if (savedInstanceState == null && postId != null) {
            DsApiPost post = ContentCache.getPost(postId);
            if (post != null) {
                showPost(post);
            } else {
                fetchPost();
            }
        }
        tintToolbar();
    }

    @Override
    protected void onDestroy() {
        ContentCache.unregisterPostListener(this);
        super.onDestroy();
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes to the screen named by the HomeUpActivity extra, else this screen closes.
            if (!NavigationHelper.launchFromIntent(this, getIntent())) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The result comes back by name through createCallback("onLoadPost").
     */
    @CallbackKeep
    private void fetchPost() {
        PostTaskFragment.findOrCreate(getSupportFragmentManager()).loadPost(postId, createCallback("onLoadPost"));
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> params) {
        if (DsApiUtilities.hasResult(response)) {
            ContentCache.cachePosts(response.result.posts);
            DsApiPost post = ContentCache.getPost(postId);
            if (post != null) {
                showPost(post);
                return;
            }
        } else if (handleApiErrors(true, getString(R.string.post_load_error_default), createCallback("fetchPost"), new DsApiError[]{response.error})) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, TextMessageFragment.newInstanceForResId(R.string.post_load_error_default)).commitAllowingStateLoss();
    }

    private void showPost(DsApiPost post) {
        Fragment fragment;
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            fragment = ViewPostFullWebFragment.newInstance(postId, post.cleanPermaLink, null, false);
        } else {
            // A missing ActivityId reads as 0, which the fragment treats as no activity.
            fragment = ViewPostFullFragment.newInstance(postId,
                    getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0),
                    getIntent().getStringExtra("com.garlevio.android.voicestorm.Reason"));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, ViewPostFullFragment.FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Called by the post fragment once its view exists. Acts on the one-shot launch extras: open
     * the share screen, or the discussions on the likes tab (to like the post) or on the comments
     * tab. Each extra is removed once acted on, so a recreated fragment does not repeat it.
     */
    public void handleLaunchExtras(Fragment fragment) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.getBoolean("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
            intent.removeExtra("com.garlevio.android.voicestorm.OpenShareDialog");
            Bundle args = new Bundle();
            args.putString("com.garlevio.android.voicestorm.PostId", postId);
            startActivity(NavigationHelper.buildSharePostIntent(this, args));
        } else if (extras.getBoolean("com.garlevio.android.voicestorm.DoLikePost", false)) {
            intent.removeExtra("com.garlevio.android.voicestorm.DoLikePost");
            openDiscussions(extras, ViewDiscussionLikeFragment.class.getName());
        } else if (extras.getBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
            intent.removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab");
            openDiscussions(extras, DiscussionFragment.class.getName());
        }
    }

    @Override
    public void onLikeClicked(DiscussionHeaderView headerView) {
        headerView.setEnabledForLike(false);
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new LikePostTask(this, REQUEST_LIKE_POST, postId, !ContentCache.getPost(postId).isLikedByUser, ViewPostFullFragment.FRAGMENT_TAG));
    }

    @Override
    public void onCommentClicked(DiscussionHeaderView headerView) {
        ViewDiscussionsActivity.open(this, postId, DiscussionFragment.class.getName());
    }

    @Override
    public void onCountClicked(DiscussionHeaderView headerView, @Nullable String fragmentName) {
        ViewDiscussionsActivity.open(this, postId, fragmentName);
    }

    @Override
    public void onShareClicked(DiscussionHeaderView headerView) {
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        startActivity(NavigationHelper.buildSharePostIntent(this, args));
    }

    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int action, Object... extras) {
        ((DiscussionHeaderView) findViewById(R.id.post_discussion_header_view)).bindPost(post, true);
    }

    /**
     * A like or unlike the server refused (the post changed elsewhere meanwhile): the header shows
     * the cached post again with the like box usable, the error shows here, and the post is loaded
     * again so the header shows it as it is.
     */
    @Override
    public void onNotificationResponse(DsApiResponse response, int action, Object extra) {
        if (action == REQUEST_LIKE_POST) {
            onPostUpdated((DsApiPost) extra, action);
            handleApiErrors(true, getString(R.string.like_post_error), null, new DsApiError[]{response.error});
            PostTaskFragment.findOrCreate(getSupportFragmentManager()).loadPost(postId, createCallback("onReloadPost"));
        }
    }

    @CallbackKeep
    private void onReloadPost(DsApiResponse<DsApiPosts> response, List<String> params) {
        if (DsApiUtilities.hasResult(response) && !response.result.posts.isEmpty()) {
            // As a like does: the cached post, which the feed's list holds too, takes every field of
            // the reloaded one (the like box goes when likes were turned off), and its listeners hear of it.
            DsApiPost post = ContentCache.getPost(postId), reloaded = response.result.posts.get(0);
            for (Field field : DsApiPost.class.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    field.set(post, field.get(reloaded));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            ContentCache.getPostObservable(postId).notifyPostUpdated(post, 0);
        }
    }

    @Override
    public void onPostCached(@NonNull DsApiPost post) {
        onPostUpdated(post, 0);
    }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state) {
    }

    @Override
    public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {
    }

    @Override
    public void onPostsCleared() {
    }

    /**
     * The launch extras go along, so the discussion tabs get the post, the comment ids and the
     * like request.
     */
    private void openDiscussions(Bundle extras, String tabFragmentName) {
        Bundle args = new Bundle(extras);
        args.putString("BUNDLE_NAVIGATE_TO_FRAG", tabFragmentName);
        args.remove("com.garlevio.android.voicestorm.HomeUpActivity");
        NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.ViewDiscussions, args, null);
    }
}
