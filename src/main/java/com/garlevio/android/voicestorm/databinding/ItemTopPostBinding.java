/*
 * Binds a top-post list item to a DsApiPost: when the post is set or the binding is fully
 * invalidated, it writes the post's title into the text view held as dateText. The constructor
 * maps a five-slot view array and hands the root ConstraintLayout, that text view and three views
 * found by id to the parent.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ItemTopPostBinding extends TopPostBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 come from ids; slot 0 is the root and slot 1 is the text view.
        sViewsWithIds.put(R.id.post_image, 2);
        sViewsWithIds.put(R.id.post_shares_count, 3);
        sViewsWithIds.put(R.id.post_shares_cta, 4);
    }

    /**
     * All bits stay set until invalidateAll replaces them with 0x2.
     */
    private long dirtyFlags = -1;

    public ItemTopPostBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                              @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemTopPostBinding(androidx.databinding.DataBindingComponent bindingComponent,
                               View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        this.dateText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiPost post = this.post;
        java.lang.String postTitle = null;

        // Either bit 0x1, set when the post changes, or bit 0x2, set by a full refresh, triggers
        // the update.
        if ((dirtyFlags & 0x3L) != 0) {

            if (post != null) {
                // read post.title
                postTitle = post.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null post leaves postTitle null, and passing null leaves the view with no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, postTitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            // The value must be a DsApiPost or null; other ids return false.
            setPost((com.garlevio.dsapi.v1.type.DsApiPost) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPost(@Nullable com.garlevio.dsapi.v1.type.DsApiPost Post) {
        this.post = Post;
        synchronized (this) {
            // Marks the post bit before requesting the rebind, so the pending pass sees the new
            // post.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
