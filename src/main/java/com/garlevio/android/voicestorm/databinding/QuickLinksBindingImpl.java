/*
 * Concrete binding for the quick links section. It holds no bindable variables. It only locates
 * the section's title, scroll view and parent container through an id-to-index table and hands
 * them to QuickLinksBinding. Its binding lifecycle methods keep the dirty-flag bookkeeping
 * consistent, but executeBindings has nothing to push into the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.uipath.hq.garlevio.R;

public class QuickLinksBindingImpl extends QuickLinksBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills. Slot 0 is the untagged
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // The table is filled once, when the class is loaded: the title goes to slot 1, the scroll
        // view to slot 2 and the parent to slot 3.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.quick_link_view_title, 1);
        sViewsWithIds.put(R.id.quick_links_scroll_view, 2);
        sViewsWithIds.put(R.id.quick_links_parent, 3);
    }

    public QuickLinksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root plus the three views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // With no variables there is nothing to apply. Clearing the flags is the whole pass, and
        // it makes hasPendingBindings return false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because this binding has nothing but an invalidate state to
            // track.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as accepted and the value is discarded, since this binding keeps no
        // variables.
        return true;
    }

    private QuickLinksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are passed in the order the superclass expects, not in slot order: title (slot
        // 1), parent (slot 3), scroll view (slot 2).
        super(bindingComponent, root, 0, (DsTextView) bindings[1], (LinearLayout) bindings[3], (QuickLinkView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found from the view later.
        setRootTag(root);
        // Sets the flag so the first pass clears it, leaving hasPendingBindings false once that
        // pass has run.
        invalidateAll();
    }
}
