/*
 * Shows one discussion comment's like count in a header, with a likes fragment placed inside that
 * header. The post, parent and current comment ids come from intent extras written by start or
 * startFromIntent. onCreate shows a cached comment or fetches it in the background behind a
 * loading fragment. A fetched result goes through onCommentAdded, and a failure goes through
 * onCommentResponse with request code 3445. The activity watches the cache for this post and
 * parent from onCreate until onDestroy, and redraws the header when a comment with
 * currentCommentId is added or changed.
 */
package com.garlevio.android.voicestorm.discussions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageProgressFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.TextMessageFragment;
import com.garlevio.android.voicestorm.databinding.CommentLikesHeaderBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * Screen displaying the likes of a discussion comment
 */
public class ViewDiscussionCommentLikesActivity extends BaseActivity
        implements ContentCache.CommentListener{

    /**
     * Extra key for the nested bundle that startFromIntent reads the parent and current comment
     * ids from.
     */
    public static final String BUNDLE_ARGS_KEY = ViewDiscussionCommentLikesActivity.class.getSimpleName() + ".BUNDLE_ARGS";

    String postId;
    long parentCommentId;
    long currentCommentId;

    ViewDiscussionLikeFragment suggestionsFragment;
    CommentLikesHeaderBinding headerBinding;

    /**
     * Copies the post id from a string extra and both comment ids from the nested bundle,
     * defaulting them to -1. It then opens this screen with the same three keys that onCreate
     * reads.
     */
    public static void startFromIntent(Activity activity, Intent intent) {
        // unpack the bundle extra
        Bundle discussionBundle = intent.getBundleExtra(BUNDLE_ARGS_KEY);

        NavigationHelper.ScreenTarget target = NavigationHelper.ScreenTarget.ViewDiscussionCommentLikes;
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        // pass along the same arguments
        builder.put("com.garlevio.android.voicestorm.PostId",
                intent.getStringExtra("com.garlevio.android.voicestorm.PostId"));
        builder.put("com.garlevio.android.voicestorm.ParentCommentId",
                discussionBundle.getLong("com.garlevio.android.voicestorm.ParentCommentId", -1L));
        builder.put("com.garlevio.android.voicestorm.CurrentCommentId",
                discussionBundle.getLong("com.garlevio.android.voicestorm.CurrentCommentId", -1L));
        NavigationHelper.navigate((Context) activity, target, builder.build(), null);
    }

    /**
     * Writes the three extras read by onCreate, under the same keys as startFromIntent.
     */
    public static void start(Activity activity, String postId, long parentId, long currentId) {

        NavigationHelper.ScreenTarget target = NavigationHelper.ScreenTarget.ViewDiscussionCommentLikes;
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        builder.put("com.garlevio.android.voicestorm.ParentCommentId", parentId);
        builder.put("com.garlevio.android.voicestorm.CurrentCommentId", currentId);
        NavigationHelper.navigate((Context) activity, target, builder.build(), null);
    }

    /**
     * onCommentResponse refers to this method by name through createCallback to retry. Its name
     * and parameters must match that string and the setArgs call.
     */
    @CallbackKeep
    private void fetchDiscussionComment(final String postId,
                                             final long parentCommentId,
                                             final long currentCommentId) {

        // The loading fragment stays until a comment whose id matches currentCommentId arrives
        // through onCommentAdded or onCommentChanged.
        setLoading(true);
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiDiscussionIndividualComment>() {
            @Override
            public DsApiResponse<DsApiDiscussionIndividualComment> performRequest() {
                return DsApiEndpoints.getDiscussionComment(postId,
                        DsApiEnums.UserActivitySourceEnum.Android,
                        null, null,
                        currentCommentId,
                        null);
            }

            @Override
            protected void onFailure() {
                // 3445 is the request code that onCommentResponse checks before handling the
                // error.
                onCommentResponse(getResponse(), 3445);
            }

            @Override
            protected void onSuccess() {
                // A successful result goes through the same path as cache updates, so it is shown
                // only if its commentId equals currentCommentId.
                onCommentAdded(((DsApiDiscussionIndividualComment) getResponse().result).comment, 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup completely when the helper resets the session, so no ids are read and no
        // observer is registered.
        if (getHelper().resetSessionAndGoMain()) return;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        // A missing parent id defaults to 0, while a missing current id defaults to -1.
        parentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", 0L);
        currentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.CurrentCommentId", -1L);

        // attempt to retrieve the comment from cache
        DsApiDiscussionComment cacheComment = ContentCache.findThreadComment(postId, parentCommentId, currentCommentId);
        // A cache hit shows the comment right away without a network request or loading fragment.
        if (cacheComment != null) {
            showComment(cacheComment);
        } else {
            // pull fresh content from api when no cached content is available
            fetchDiscussionComment(postId, parentCommentId, currentCommentId);
        }

        // listen for comment updates from the ContentCache
        ContentCache.getDiscussionCommentObservable(postId, parentCommentId).registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters using the same post and parent ids that were used to register in onCreate.
        ContentCache.getDiscussionCommentObservable(postId, parentCommentId).unregisterObserver(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getTitleRes() {
         return R.string.title_activity_discussion_comment_likes;
    }


    private void showComment(@NonNull DsApiDiscussionComment comment) {
        // The parent is given for layout params only; the header is added to contentContainer
        // below.
        CommentLikesHeaderBinding myDataBinding = CommentLikesHeaderBinding.inflate(getLayoutInflater(), (ViewGroup) getBinding().getRoot(), false);
        myDataBinding.setLikeCount(comment.numberOfLikes);
        // a changed comment replaces the header and the likes shown before
        if (headerBinding != null) {
            // A changed comment replaces the header, and the new likes fragment goes into the new
            // header.
            getBinding().contentContainer.removeView(headerBinding.getRoot());
        }
        headerBinding = myDataBinding;
        getBinding().contentContainer.addView(myDataBinding.getRoot());

        // inject the likes fragment into the header's container
        Bundle arguments = getIntent().getExtras();
        // Without intent extras, the header is shown but no likes fragment is added.
        if (arguments == null) return;

        // hide the button by default
        arguments.putInt(ViewDiscussionLikeFragment.ARG_LIKE_BUTTON_VISIBILITY, View.GONE);


        // add the likes fragment to the container
        suggestionsFragment = ViewDiscussionLikeFragment.newInstance(arguments);
        // The fragment gets the intent extras with the like button set to GONE and fills the new
        // header's likesContainer.
        getSupportFragmentManager().beginTransaction()
                .replace(myDataBinding.likesContainer.getId(), suggestionsFragment, ViewDiscussionLikeFragment.TAG)
                .commit();
    }

    @Override
    public void onCommentsLoaded(String postId, Long parentId, int screenId, List<DsApiDiscussionComment> comments) {
        // intentionally blank
    }

    @Override
    public void onCommentAdded(DsApiDiscussionComment comment, int screenId) {
        // Only updates for the comment this screen shows are applied; other comments in the same
        // thread are ignored.
        if (comment.commentId == currentCommentId) {
            setLoading(false);
            showComment(comment);
        }
    }

    @Override
    public void onCommentResponse(DsApiResponse response, int requestCode) {
        // Only the fetch started by fetchDiscussionComment is handled here.
        if (requestCode == 3445) {

            // When handleApiErrors returns false, an error message replaces whatever is in
            // R.id.container, including the loading fragment.
            if (!handleApiErrors(false,
                    null,
                    createCallback("fetchDiscussionComment").setArgs(postId, parentCommentId, currentCommentId),
                    response.error)) {
                // update the message
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TextMessageFragment.newInstance(ErrorMessages.getErrorMessage(getActivityContext(), R.string.get_discussion_comment_error)))
                        .commit();
            }
        }
    }


    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int screenId, String message) {
        // Same handling as onCommentAdded, so an edited comment redraws the header and likes.
        if (comment.commentId == currentCommentId) {
            setLoading(false);
            showComment(comment);
        }
    }

    @Override
    public void onCommentsCleared() {
        // nothing to do with the activity
    }

    /**
     * The loading fragment goes into R.id.container under FRAGMENT_TAG and is found again by that
     * tag to remove it. Removing does nothing when none is present.
     */
    private void setLoading(boolean isShown) {
        if (isShown) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MessageProgressFragment.newInstanceWithMessage(
                            getString(R.string.progress_bar_loading), false), MessageProgressFragment.FRAGMENT_TAG)
                    .commit();
        } else {
            // remove the progress message
            MessageProgressFragment progressFragment = (MessageProgressFragment) getSupportFragmentManager()
                    .findFragmentByTag(MessageProgressFragment.FRAGMENT_TAG);
            if (progressFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(progressFragment).commit();
            }
        }
    }
}
