/*
 * Binds an invite editor layout that has no variables and no observables. The constructor locates
 * twelve views. The only binding work marks the content view invisible. Bit 0x1, set by
 * invalidateAll, is the only dirty bit, so executeBindings acts only on a full refresh.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

public class InviteEditorBinding extends com.garlevio.android.voicestorm.databinding.InviteEditorBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 11 are found by view id; slots 0 and 1, the root and the content
        // RecyclerView, are found by layout tag, which is why only those two have their tags
        // cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.editor_layout, 2);
        sViewsWithIds.put(R.id.invite_editor_view, 3);
        sViewsWithIds.put(R.id.header_view, 4);
        sViewsWithIds.put(R.id.invite_title, 5);
        sViewsWithIds.put(R.id.label_select_all, 6);
        sViewsWithIds.put(R.id.add_email_layout, 7);
        sViewsWithIds.put(R.id.done_symbol, 8);
        sViewsWithIds.put(R.id.add_email_label, 9);
        sViewsWithIds.put(R.id.no_match_found, 10);
        sViewsWithIds.put(R.id.no_contacts_label, 11);
    }
    /**
     * Has every bit set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mRootView;

    public InviteEditorBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Twelve slots: the ten id-mapped views above plus the root and the content view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private InviteEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.garlevio.android.voicestorm.customviews.RichUserEditorView) bindings[3]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5]
            , (android.widget.CheckedTextView) bindings[6]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[10]
            );
        this.contentView.setTag(null);
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so an invalidateAll that arrives during the
        // bind is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only when 0x1 is set, that is on the first bind and after each invalidateAll, and
        // each time makes the content view invisible.
        if ((dirtyFlags & 0x1L) != 0) {
            com.garlevio.android.voicestorm.ViewBindings.setInvisible(this.contentView, true);
        }
    }
}
