/*
 * Shows the comment thread of one post, plus a comment bar for writing when the user may comment
 * on that post. onCreate reads the post id and, when both notification ids are present, builds a
 * stub comment to highlight. onCreateView then sets up the comments controller, starts the first
 * fetch, adds the comment bar fragment and registers for comment cursor changes, which
 * onDestroyView undoes. The isLoading flag, set by onBeforeEmpty and cleared by onAfterChanged,
 * keeps onLoadMore from requesting another page in between.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.android.voicestorm.tracking.UserActivityTracker;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public class DiscussionFragment extends SwipeProgressFragment
        implements ContentCache.CommentCursorListener, BaseRecyclerAdapter.LoadMoreListener {

    static {
        String fragmentTag = DiscussionFragment.class.getName() + ".FRAGMENT_TAG";
    }

    String postId;
    boolean shouldShowKeyboard;
    private View commentBar;
    private boolean isLoading;

    public static DiscussionFragment newInstance(Bundle args) {
        DiscussionFragment frag = new DiscussionFragment();
        frag.setArguments(args);
        return frag;
    }

    public DsApiDiscussionComment notificationComment;

    DiscussionCommentsViewController commentsView;
    CommentBarFragment replyBarFragment;

    /**
     * When shown, the bottom margin equals the bar height dimension plus the bar's top and bottom
     * padding, e.g. 48 + 8 + 8 = 64 px, and otherwise it is 0. If commentsView is still null, only
     * the bar's visibility changes.
     */
    private void setCommentBarVisibility(int visibility) {
        commentBar.setVisibility(visibility);

        // adjust the comments view bottom margin to make room for the comment bar
        if (commentsView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentsView
                .getLayoutParams();
        if (layoutParams == null) { // we are null, we need a new layout param
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (visibility != View.VISIBLE) {
            // set bottom margin to 0 if comment bar is not visible
            layoutParams.bottomMargin = 0;
        } else {
            // add the comment bar height to the bottom margin
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                    R.dimen.bar_bottom_action_comment) + commentBar.getPaddingTop() + commentBar.getPaddingBottom();
        }
        commentsView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onBecomeInactive() {
        super.onBecomeInactive();
        // Hides the keyboard whenever the fragment stops being active.
        getHostActivity().hideKeyboard(null);
    }

    @Override
    protected void onBecomeActive() {
        super.onBecomeActive();
        // record user activity on the post
        UserActivityTracker.trackPostActivity(postId,
                DsApiEnums.UserActivityReasonEnum.Organic,
                null);

        // Once set, shouldShowKeyboard stays true, and a pending focus request in the adapter can
        // also switch it on.
        shouldShowKeyboard |= commentsView.getAdapter().hasFocusRequest();

        if (shouldShowKeyboard && replyBarFragment != null) {
            // Waits the anim_time interval before focusing the editor; the host activity is
            // checked again because the delayed callback can run after the fragment has lost it.
            commentBar.postDelayed(() -> {
                replyBarFragment.focusEditor();
                if (getHostActivity() != null) {
                    getHostActivity().showKeyboard(null);
                }

            }, getResources().getInteger(R.integer.anim_time));
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while isLoading is set, which is between onBeforeEmpty and the next
        // onAfterChanged.
        if (isLoading) return;
        commentsView.fetchMoreDiscussionComments();
    }

    @Override
    public void onBeforeEmpty() {
        // Blocks onLoadMore until onAfterChanged clears the flag.
        isLoading = true;
    }

    @Override
    public void onAfterEmpty() {
    }

    @Override
    public void onBeforeChanged() {
    }

    @Override
    public void onAfterChanged() {
        isLoading = false;
    }

    public void onCommentsChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getFragmentArgs();
        postId = args.getString("com.garlevio.android.voicestorm.PostId");

        // Starts true so the editor gets focus the first time the fragment becomes active.
        shouldShowKeyboard = true;

        // The highlight stub is built only when both ids are present, with parentCommentId falling
        // back to 0; without them notificationComment stays null.
        if (args.containsKey("com.garlevio.android.voicestorm.ParentCommentId")
                && args.containsKey("com.garlevio.android.voicestorm.NotificationForCommentId")) {
            notificationComment = new DsApiDiscussionComment();
            notificationComment.commentId = args.getLong("com.garlevio.android.voicestorm.NotificationForCommentId");
            notificationComment.parentCommentId = args.getLong("com.garlevio.android.voicestorm.ParentCommentId", 0);
        }

        NavigationHelper.logMissingReportData(args);
        enableOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // content view is the thread of comments
        setContentLayout(R.layout.fragment_view_discussion_comment);

        // we don't want pull to refresh for comments
        swipeRefreshLayout.setEnabled(false);

        // The cached post decides below whether the comment bar is offered.
        DsApiPost discussionView = ContentCache.getPost(postId);

        setMessageAndLoading(null, false);

        // now the comment list below
        commentsView = (DiscussionCommentsViewController) setActiveState(R.id.post_internal_discussion_comments);
        commentsView.setupChildViews(getHostActivity());
        commentsView.setDiscussion(postId, 0);
        // This call requests the first page, and later pages arrive through onLoadMore once the
        // listener below is set.
        commentsView.fetchDiscussionComments();
        commentsView.getAdapter().setLoadMoreListener(this);
        // Receives null when the fragment was not opened from a notification.
        commentsView.setCommentToHighlight(notificationComment);

        commentBar = setActiveState(R.id.comment_bar_container);

        // is Post commentable by user
        if (PostHelpers.isUserCommentable(discussionView)) {
            setCommentBarVisibility(View.VISIBLE);
            replyBarFragment = CommentBarFragment.newInstance(postId, 0);
            // The comment bar fragment goes into the container whose visibility was just set.
            getFragmentManager().beginTransaction()
                    .add(R.id.comment_bar_container, replyBarFragment,
                            CommentBarFragment.FRAGMENT_TAG)
                    .commit();
        } else {
            setCommentBarVisibility(View.GONE);
        }

        // Paired with unregisterSafely in onDestroyView, which must use the same postId.
        ContentCache.getCommentCursorObservable(postId).registerObserver(this);
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the same postId key used when registering, before the view is torn
        // down.
        ContentCache.getCommentCursorObservable(postId).unregisterSafely(this);
        super.onDestroyView();
    }
}
