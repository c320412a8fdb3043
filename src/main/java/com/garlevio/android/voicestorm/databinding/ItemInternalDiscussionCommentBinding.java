/*
 * Binds one discussion comment row onto CommentItemBinding. The constructor hands 22 mapped views
 * to the parent. Four setters record the accent color, action listener, comment and thread holder,
 * each with its own dirty bit. executeBindings then tints the reply and show-more texts and wires
 * the click listeners from the current listener and holder.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.discussions.CommentThreadViewHolder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentViewHolder;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.uipath.hq.garlevio.R;

// item_internal_discussion_comment: root LinearLayout; replies_container under the comment, placeholder views over the content.
/**
 * Binds a comment row. The accent color tints the reply and show-more texts; the rest is filled by
 * the comment holders.
 */
public class ItemInternalDiscussionCommentBinding extends CommentItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_avatar, 1);
        sViewsWithIds.put(R.id.comment_content, 2);
        sViewsWithIds.put(R.id.comment_text, 3);
        sViewsWithIds.put(R.id.comment_date_text, 4);
        sViewsWithIds.put(R.id.comment_edited_separator, 5);
        sViewsWithIds.put(R.id.comment_edited_label, 6);
        sViewsWithIds.put(R.id.comment_actions_bar, 7);
        sViewsWithIds.put(R.id.comment_like_text, 8);
        sViewsWithIds.put(R.id.comment_like_button, 9);
        sViewsWithIds.put(R.id.comment_like_icon, 10);
        sViewsWithIds.put(R.id.comment_like_count_container, 11);
        sViewsWithIds.put(R.id.comment_like_count_text, 12);
        sViewsWithIds.put(R.id.comment_reply_separator, 13);
        sViewsWithIds.put(R.id.comment_reply_button, 14);
        sViewsWithIds.put(R.id.comment_show_more_replies, 15);
        sViewsWithIds.put(R.id.comment_replies_container, 16);
        sViewsWithIds.put(R.id.comment_show_previous_replies_layout, 17);
        sViewsWithIds.put(R.id.comment_show_previous_replies_text, 18);
        sViewsWithIds.put(R.id.comment_placeholder_background, 19);
        sViewsWithIds.put(R.id.comment_placeholder_icon, 20);
        sViewsWithIds.put(R.id.comment_placeholder_text, 21);
    }

    /**
     * Bits: 0x1 accent color, 0x2 listener, 0x4 item, 0x8 holder, and 0x10 set by invalidateAll.
     * The value is -1 only until the constructor runs.
     */
    private long mDirtyFlags = -1L;

    public ItemInternalDiscussionCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root at 0, and the 21 ids in sViewsWithIds at 1 to 21, in the order the
        // parent constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ItemInternalDiscussionCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found in the layout at that slot. A mismatch fails
        // with ClassCastException when the row is created.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[2]
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[4]
            , (DsTextView) bindings[5]
            , (DsTextView) bindings[6]
            , (LinearLayout) bindings[7]
            , (DsTextView) bindings[8]
            , (ProgressView) bindings[9]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[11]
            , (DsTextView) bindings[12]
            , (DsTextView) bindings[13]
            , (DsTextView) bindings[14]
            , (DsTextView) bindings[15]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[17]
            , (DsTextView) bindings[18]
            , (View) bindings[19]
            , (ImageView) bindings[20]
            , (DsTextView) bindings[21]);
        // Clearing this layout tag comes before setRootTag, which stores the binding itself as the
        // root's tag.
        this.commentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids follow the values each setter gives notifyPropertyChanged, and other ids are refused
        // with false. A wrong object type for a known id fails the cast with ClassCastException.
        if (35 == variableId) {
            setAccentColor((Integer) variable);
        }
        else if (90 == variableId) {
            setListener((DiscussionCommentViewHolder.CommentActionListener) variable);
        }
        else if (91 == variableId) {
            setItem((DsApiDiscussionComment) variable);
        }
        else if (92 == variableId) {
            setHolder((CommentThreadViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccentColor(@Nullable Integer accentColor) {
        // A null color is kept as null here; the pass turns it into 0.
        this.accentColor = accentColor;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable DiscussionCommentViewHolder.CommentActionListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable DsApiDiscussionComment item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Override
    public void setHolder(@Nullable CommentThreadViewHolder holder) {
        this.holder = holder;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs when the color changed or on a full rebind, because 0x11 is 0x1 plus the bit 0x10.
        if ((dirtyFlags & 0x11L) != 0) {
            // safeUnbox maps null to 0, and color 0 is fully transparent, so the three texts stay
            // invisible until a color is set.
            int accentColorInt = ViewDataBinding.safeUnbox(this.accentColor);
            this.replyButton.setTextColor(accentColorInt);
            this.showMoreReplies.setTextColor(accentColorInt);
            this.showPreviousRepliesText.setTextColor(accentColorInt);
        }
        // 0xa is the listener bit 0x2 plus the holder bit 0x8. Setting either one rewires all four
        // click targets with both current values.
        if ((dirtyFlags & 0xaL) != 0) {
            // The comment's actions go to the listener with the holder as the clicked view's tag;
            // "show more replies" goes to the holder.
            DiscussionCommentViewHolder.CommentActionListener actions = this.listener;
            // Copied to a local so the lambda below captures the holder as it was at bind time,
            // not the field as it may be later.
            CommentThreadViewHolder thread = this.holder;
            // showMoreReplies is not in this loop, so it keeps whatever tag it had. A null holder
            // puts null tags on the three views.
            for (View action : new View[] {this.likeButton, this.likeCountContainer, this.replyButton}) {
                action.setTag(thread);
            }
            // The null check is needed because a method reference on a null receiver throws
            // NullPointerException when it is evaluated. A null listener instead passes null,
            // removing the click handler.
            this.likeButton.setOnClickListener(actions == null ? null : actions::onLike);
            this.likeCountContainer.setOnClickListener(actions == null ? null : actions::onUnlike);
            this.replyButton.setOnClickListener(actions == null ? null : actions::onReply);
            // The lambda ignores the clicked view and calls showReplies on the captured holder.
            this.showMoreReplies.setOnClickListener(thread == null ? null : v -> thread.showReplies());
        }
    }
}
