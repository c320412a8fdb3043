/*
 * Fills the avatar image and name text of the author layout from a DsApiCurrentUser. The two
 * variables, currentUser and viewModel, own dirty bits 0x1 and 0x2, and invalidateAll sets a third
 * bit, 0x4. setVariable routes ids 42 and 45 to their setters, which store the value, set the bit,
 * notify listeners and request a rebind. executeBindings redraws the avatar and name only when the
 * user bit or the full-refresh bit is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.uipath.hq.garlevio.R;

/**
 * Binds the author strip. The current user gives the avatar and name.
 */
public class IncludePostAuthorViewBinding extends IncludedPostAuthorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five views take slots 1 to 5 after the root at 0, so mapBindings needs 6 slots;
        // executeBindings writes only the avatar and the name.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_author_avatar, 1);
        sViewsWithIds.put(R.id.post_author_name, 2);
        sViewsWithIds.put(R.id.post_author_category, 3);
        sViewsWithIds.put(R.id.post_author_tags, 4);
        sViewsWithIds.put(R.id.post_author_targets, 5);
    }

    private long mDirtyFlags = -1L;

    public IncludePostAuthorViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private IncludePostAuthorViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[4]
            , (DsTextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit, outside the two variable bits, so the first pass after
            // construction binds even if no user was ever set.
            mDirtyFlags = 0x4L;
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
        // Returns false for any id other than 42 or 45, so the caller knows the variable does not
        // belong here.
        boolean variableSet = true;
        if (42 == variableId) {
            setCurrentUser((DsApiCurrentUser) variable);
        }
        else if (45 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCurrentUser(@Nullable DsApiCurrentUser currentUser) {
        this.currentUser = currentUser;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 42 that setVariable maps to this setter, so observers of that property
        // hear of the change.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PostSubmitViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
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
        // 0x5 is the user bit 0x1 plus the full-refresh bit 0x4. A change to viewModel alone sets
        // 0x2, which fails this test, so the views keep their values. Example: after
        // setCurrentUser the flags are 0x1, and 0x1 & 0x5 = 0x1, so the block runs.
        if ((dirtyFlags & 0x5L) != 0) {
            DsApiCurrentUser currentUser = this.currentUser;
            // With a null user the url and the name are null and the version is 0, and these
            // values are still pushed to the views.
            String imageUrl = currentUser != null ? currentUser.getImageUrl() : null;
            long imageVersion = currentUser != null ? currentUser.getImageVersion() : 0L;
            String displayName = currentUser != null ? currentUser.getDisplayName(getRoot().getContext()) : null;
            ViewBindings.setImageUrl(this.authorAvatar, imageUrl, "drawable/ic_user", null, imageVersion, false, "circle");
            TextViewBindingAdapter.setText(this.authorName, displayName);
        }
    }
}
