/*
 * Builds the header under a post from a DsApiPost: like, comment and share counts plus three check
 * box buttons. bindPost resets two counters, then binds like, comment and share in that order.
 * Each visible button raises visibleActionCount and each non-empty count raises metricCount. The
 * comment and share binds read visibleActionCount to choose between a divider and a label, and
 * updateVisibility then uses both totals to hide the whole header, the metrics row, the button row
 * or the button labels. Views are looked up in onFinishInflate, so the view must come from XML
 * inflation before any bind. Taps reach ActionCallback through onClick.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.garlevio.android.voicestorm.discussions.DiscussionFragment;
import com.garlevio.android.voicestorm.discussions.SharesListFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionLikeFragment;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public class DiscussionHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * onCountClicked gets the class name of the fragment that lists the tapped count, or null for
     * an unmapped id.
     */
    public interface ActionCallback {
        void onShareClicked(DiscussionHeaderView headerView);

        void onLikeClicked(DiscussionHeaderView headerView);

        void onCommentClicked(DiscussionHeaderView headerView);

        void onCountClicked(DiscussionHeaderView headerView, @Nullable String fragmentName);
    }

    private TextView likeCountText;
    private TextView commentCountText;
    private TextView shareCountText;
    private AppCompatCheckBox likeCheckBox;
    private AppCompatCheckBox commentCheckBox;
    private AppCompatCheckBox shareCheckBox;

    private View likeContainer;
    private View commentContainer;
    private View shareContainer;
    private View actionIconsContainer;
    private View metricsContainer;
    private View metricsBottomBorder;

    /**
     * Margin params of the top border, kept so setHorizontalMarginsForTopBorder can change them
     * later.
     */
    private ViewGroup.MarginLayoutParams topBorderParams;

    private ActionCallback callback;

    /**
     * Reset at the start of bindPost; a bind method called on its own adds to the values left by
     * the last bindPost.
     */
    private int visibleActionCount = 0;
    private int metricCount = 0;

    public DiscussionHeaderView(Context context) {
        super(context);
    }

    public DiscussionHeaderView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscussionHeaderView(Context context,
                                AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setCommentCountText(String text) {
        setCountText(commentCountText, text);
    }

    private void setLikeCountText(String text) {
        setCountText(likeCountText, text);
    }

    private void setShareCountText(String text) {
        setCountText(shareCountText, text);
    }

    /**
     * Binds with the share button visibility decided as if showShareButton were false.
     */
    public void setPost(DsApiPost post) {
        bindPost(post, false);
    }

    /**
     * When an earlier button is visible, the container gets a left divider and its label is left
     * unchanged; otherwise it gets no divider, the given title and the margin drawable. Example:
     * like visible and comment gone gives a count of 1, so share gets the divider.
     */
    public void bindShareAction(int visibility, boolean checked, String shareButtonTitle) {
        if (visibleActionCount > 0) {
            shareContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
        } else {
            shareContainer.setBackground(null);
            shareCheckBox.setText(shareButtonTitle);

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.margin);
            shareCheckBox.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        shareContainer.setVisibility(visibility);
        shareCheckBox.setChecked(checked);

        if (visibility == View.VISIBLE) visibleActionCount++;
    }

    @Override
    public void onClick(View view) {
        String className;
        // A count text has this view as click listener only while it shows text, so only visible
        // counts reach onCountClicked.
        switch (view.getId()) {
            case R.id.like_count_text:
            case R.id.comment_count_text:
            case R.id.share_count_text:
                if (callback != null) {
                    className = getClassNameForId(view.getId());
                    callback.onCountClicked(this, className);
                }
                break;
            case R.id.discussion_view_like_check_box:
                // The tap has already toggled the box; it is set back, so the box shows the post's
                // state until the post itself is updated (the callbacks read the post).
                likeCheckBox.setChecked(!likeCheckBox.isChecked());
                if (callback != null) callback.onLikeClicked(this);
                break;
            // Unlike like and share, the comment box keeps the state the tap gave it.
            case R.id.discussion_view_comment_check_box:
                if (callback != null) callback.onCommentClicked(this);
                break;
            case R.id.discussion_view_share_check_box:
                // The share box is set back to its earlier state in the same way as like before
                // the callback runs.
                shareCheckBox.setChecked(!shareCheckBox.isChecked());
                if (callback != null) callback.onShareClicked(this);
                break;
        }
    }

    /**
     * The like box is cast to DsApiCheckBox at the end, so the layout must use that type for it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        likeCountText = (TextView) findViewById(R.id.like_count_text);
        commentCountText = (TextView) findViewById(R.id.comment_count_text);
        shareCountText = (TextView) findViewById(R.id.share_count_text);

        // All three boxes share one checked-state tint built from the accent colour.
        int accentColor = ViewUtils.getAccentColorOrDefault(this);
        ColorStateList tintColor = ViewUtils.checkedTintList(getContext(), accentColor);
        likeCheckBox = findViewById(R.id.discussion_view_like_check_box);
        CompoundButtonCompat.setButtonTintList(likeCheckBox, tintColor);
        likeContainer = findViewById(R.id.discussion_view_like_check_box_container);

        commentCheckBox = findViewById(R.id.discussion_view_comment_check_box);
        CompoundButtonCompat.setButtonTintList(commentCheckBox, tintColor);
        commentContainer = findViewById(R.id.discussion_view_comment_button_container);

        shareCheckBox = findViewById(R.id.discussion_view_share_check_box);
        CompoundButtonCompat.setButtonTintList(shareCheckBox, tintColor);
        shareContainer = findViewById(R.id.discussion_view_share_check_box_container);

        actionIconsContainer = findViewById(R.id.discussion_view_action_icons_container);
        metricsContainer = findViewById(R.id.discussion_header_metrics);

        metricsBottomBorder = findViewById(R.id.discussion_header_metrics_bottom_border);
        // The cast requires the top border's layout params to be margin params.
        topBorderParams = ((ViewGroup.MarginLayoutParams) findViewById(R.id.discussion_header_metrics_top_border).getLayoutParams());

        likeCheckBox.setOnClickListener(this);
        commentCheckBox.setOnClickListener(this);
        shareCheckBox.setOnClickListener(this);

        ((DsApiCheckBox) likeCheckBox).setContentDescriptionForCheckedState(
                getContext().getString(R.string.post_unlike_description));
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setEnabledForLike(boolean enabled) {
        likeCheckBox.setEnabled(enabled);
    }

    public void setHorizontalMarginsForTopBorder(int margin) {
        topBorderParams.setMarginEnd(margin);
        topBorderParams.setMarginStart(margin);
    }

    /**
     * The binds run in the order like, comment, share because the later two read
     * visibleActionCount. Both counters start at zero, so calling bindPost again does not stack
     * counts.
     */
    public void bindPost(DsApiPost post, boolean showShareButton) {
        ViewUtils.animateChanges(this);
        visibleActionCount = 0;
        metricCount = 0;

        if (PostHelpers.isUserLikeable(post)) {
            if (post.statistics.likeCount > 0) {
                metricCount++;
                long count = post.statistics.likeCount;
                // The count is cast to int only to choose the plural form; the long value itself
                // fills the text.
                setLikeCountText(getResources().getQuantityString(
                        R.plurals.internal_discussions_likes_count,
                        (int) count,
                        post.statistics.likeCount));
            } else {
                setLikeCountText(null);
            }

            bindLikeAction(View.VISIBLE, post.isLikedByUser);
        } else {
            setLikeCountText(null);
            bindLikeAction(View.GONE, false);
        }

        if (PostHelpers.isUserCommentable(post)) {
            bindCommentAction(View.VISIBLE, post.isCommentedByUser,
                    getResources().getString(R.string.post_comment));
        } else {
            bindCommentAction(View.GONE, false, null);
        }

        // The comment count depends on internalDiscussionsEnabled and a positive count, not on
        // whether the user can comment.
        if (post.internalDiscussionsEnabled && post.statistics.commentCount > 0) {
            metricCount++;
            setCommentCountText(getResources().getQuantityString(
                    R.plurals.internal_discussions_comments_count,
                    (int) post.statistics.commentCount,
                    post.statistics.commentCount));
        } else {
            setCommentCountText(null);
        }

        if (PostHelpers.canEnhancedShare(post)) {
            if (PostHelpers.hasShares(post)) {
                metricCount++;
                long count = post.statistics.shareCount;
                setShareCountText(getResources().getQuantityString(
                        R.plurals.post_view_shares_count,
                        (int) count,
                        post.statistics.shareCount));
            } else {
                setShareCountText(null);
            }

            // When the post was already shared, the button title switches to the share-again text.
            int visibility = PostHelpers.getShareVisibility(post, showShareButton);
            String buttonTitle = getResources().getString(
                    post.isSharedByUser ?
                            R.string.post_share_again :
                            R.string.post_share);

            bindShareAction(visibility, post.isSharedByUser, buttonTitle);
        } else {
            // When enhanced sharing is off, both the button and the share count are hidden.
            bindShareAction(View.GONE, false, null);
            setShareCountText(null);
        }

        updateVisibility();
    }

    /**
     * Like is bound first, so it never gets a divider; its label follows the checked state, and
     * its margin drawable is always set.
     */
    public void bindLikeAction(int visibility, boolean checked) {
        likeContainer.setVisibility(visibility);

        likeCheckBox.setVisibility(visibility);
        likeCheckBox.setChecked(checked);

        likeCheckBox.setText(checked ?
                getResources().getString(R.string.post_liked) :
                getResources().getString(R.string.post_like));

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.margin);
        likeCheckBox.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // Rebinding always turns like back on, even after setEnabledForLike(false).
        setEnabledForLike(true);

        if (visibility == View.VISIBLE) visibleActionCount++;
    }

    /**
     * Follows the same divider-or-label rule as bindShareAction, keyed on buttons already bound as
     * visible.
     */
    public void bindCommentAction(int visibility, boolean checked, String commentButtonTitle) {
        if (visibleActionCount > 0) {
            commentContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
        } else {
            commentContainer.setBackground(null);
            commentCheckBox.setText(commentButtonTitle);

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.margin);
            commentCheckBox.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        commentContainer.setVisibility(visibility);
        commentCheckBox.setChecked(checked);

        if (visibility == View.VISIBLE) visibleActionCount++;
    }

    /**
     * An empty or null count hides the text and removes its click listener, so a hidden count
     * cannot fire onCountClicked.
     */
    private void setCountText(TextView target, String count) {
        if (!TextUtils.isEmpty(count)) {
            target.setText(count);
            target.setVisibility(View.VISIBLE);
            target.setOnClickListener(this);
        } else {
            target.setText(null);
            target.setVisibility(View.GONE);
            target.setOnClickListener(null);
        }
    }

    /**
     * Example: metricCount 0 and visibleActionCount 2 give a visible header, no metrics row or
     * bottom border, a visible button row and no button labels. With a single visible button, its
     * label is kept.
     */
    public void updateVisibility() {
        if (metricCount + visibleActionCount == 0) {
            setVisibility(View.GONE);
            return;
        } else
            setVisibility(View.VISIBLE);

        if (metricCount == 0) {
            metricsContainer.setVisibility(View.GONE);
            metricsBottomBorder.setVisibility(View.GONE);
        } else {
            metricsContainer.setVisibility(View.VISIBLE);
            metricsBottomBorder.setVisibility(View.VISIBLE);
        }

        if (visibleActionCount == 0) {
            actionIconsContainer.setVisibility(View.GONE);
        } else {
            actionIconsContainer.setVisibility(View.VISIBLE);
        }

        // Labels are cleared on all three boxes, including any that are hidden.
        if (visibleActionCount > 1) {
            likeCheckBox.setText(null);
            commentCheckBox.setText(null);
            shareCheckBox.setText(null);
        }
    }

    /**
     * Maps each count text id to the fragment class that lists those items; any other id gives
     * null.
     */
    @Nullable
    private static String getClassNameForId(int id) {
        String className;
        switch (id) {
            case R.id.comment_count_text:
                className = DiscussionFragment.class.getName();
                break;
            case R.id.like_count_text:
                className = ViewDiscussionLikeFragment.class.getName();
                break;
            case R.id.share_count_text:
                className = SharesListFragment.class.getName();
                break;
            default:
                className = null;
        }
        return className;
    }
}
