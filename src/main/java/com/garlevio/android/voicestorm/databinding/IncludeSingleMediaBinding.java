/*
 * Implements the single-media binding with one image view and two variables, the submit fragment
 * and the post view model. Each setter stores its value, sets its own dirty bit, notifies
 * listeners under the variable's id and requests a rebind. setVariable routes ids 81 and 45 to
 * those setters. executeBindings clears the flags without writing any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

/**
 * Binds a single media item; the fragment sets the image.
 */
public class IncludeSingleMediaBinding extends ImageGalleryOneBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image takes slot 1 after the root at 0, hence 2 slots for mapBindings.
        sViewsWithIds.put(R.id.single_media_image, 1);
    }

    private long mDirtyFlags = -1L;

    public IncludeSingleMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private IncludeSingleMediaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies above the submitPost bit 0x1 and the viewModel bit 0x2, and marks a full
            // refresh.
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
        // Only ids 81 and 45 are taken; any other id returns false and leaves both fields
        // unchanged.
        boolean variableSet = true;
        if (81 == variableId) {
            setSubmitPost((SubmitPostFragment) variable);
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
    public void setSubmitPost(@Nullable SubmitPostFragment submitPost) {
        this.submitPost = submitPost;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires id 81, matching the id setVariable routes here.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PostSubmitViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Fires id 45, the same id IncludePostAuthorViewBinding uses for its view model.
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
        // Reading and zeroing happen under one lock, so a setter running at the same time either
        // lands before the read or leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
