/*
 * Binds the comment likes header to one int variable. setLikeCount stores the count and sets dirty
 * bit 0, and invalidateAll sets bit 1. Either bit makes the next binding pass format the count
 * through the likes plural and write it to the count text view. Variable id 10 is the only one
 * setVariable accepts.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the likes header: the count is shown with the likes plural.
 */
public class ActivityDiscussionCommentLikesBinding extends CommentLikesHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_likes_count, 1);
        sViewsWithIds.put(R.id.comment_likes_container, 2);
    }

    private long mDirtyFlags = -1L;

    public ActivityDiscussionCommentLikesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the count text and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityDiscussionCommentLikesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (FrameLayout) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full refresh and stays apart from bit 0, which setLikeCount uses. The
            // binding pass tests both bits with the mask 0x3.
            mDirtyFlags = 0x2L;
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
        if (10 == variableId) {
            // The Integer is unboxed to call the int setter.
            setLikeCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLikeCount(int likeCount) {
        // The count is stored before the flag is set, so a pass triggered by the flag sees the new
        // count.
        this.likeCount = likeCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 10 are told about the change before the rebind is requested.
        notifyPropertyChanged(10);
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
        // For example, after setLikeCount(3) dirtyFlags is 0x1, so the mask matches.
        // getQuantityString then picks the plural form for 3 and substitutes 3 into it.
        if ((dirtyFlags & 0x3L) != 0) {
            String likeCountString = this.likeCountText.getResources().getQuantityString(
                    R.plurals.internal_discussions_likes_count, this.likeCount, this.likeCount);
            TextViewBindingAdapter.setText(this.likeCountText, likeCountString);
        }
    }
}
