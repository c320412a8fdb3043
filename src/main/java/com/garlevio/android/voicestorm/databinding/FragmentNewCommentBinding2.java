/*
 * Concrete binding for the new comment layout. It maps the editor, reply container, avatar and
 * reply text by id into slots 1 to 4 and hands them to the parent constructor. With no variables,
 * executeBindings only takes and clears the dirty flag, and setVariable refuses every id. The
 * constructor clears the root's tag, registers the root and requests the first rebind.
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
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the new comment screen. It has no variables.
 */
public class FragmentNewCommentBinding2 extends FragmentNewCommentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each slot number is the index the constructor reads. The order matches the parent
        // constructor's parameters: editor, container, avatar, text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_comment_editor, 1);
        sViewsWithIds.put(R.id.reply_container, 2);
        sViewsWithIds.put(R.id.reply_avatar, 3);
        sViewsWithIds.put(R.id.reply_text, 4);
    }

    private long mDirtyFlags = -1L;

    public FragmentNewCommentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root in slot 0 plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentNewCommentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RichCommentEditorView) bindings[1]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[3]
            , (DsTextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules an initial rebind. Because nothing is bound, that rebind only clears bit 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing under the lock ends the pending state that hasPendingBindings reports.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
