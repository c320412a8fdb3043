/*
 * Wraps a scroll view root and an inner LinearLayout, and owns the child bindings of the two
 * included layouts. Each binding step (invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings) handles this binding's single dirty bit and then passes the step to customPage
 * and quickLinks. A rebind of the screen therefore also rebinds both includes. The constructor
 * reads the two child bindings from slots 2 and 3 of the mapped array.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.uipath.hq.garlevio.R;

// fragment_mobile_home: root NestedScrollView (tag layout/fragment_mobile_home_0) holding a LinearLayout tagged binding_1, whose direct children are <include layout="@layout/view_custom_page"/> and <include layout="@layout/view_quick_link"/>.
/**
 * Binds the mobile home screen: a custom page above the quick links, both included layouts. It
 * has no variables of its own; it only keeps the two includes in step with itself.
 */
public class FragmentMobileHomeBinding extends HomeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // There are four slots: root 0, inner LinearLayout 1, and includes 2 and 3. setIncludes at
        // index 1 tells mapBindings that the includes sit inside the view in slot 1. Each child
        // binding goes to the slot given by the matching entry of the second array.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1,
            new String[] {"view_custom_page", "view_quick_link"},
            new int[] {2, 3},
            new int[] {R.layout.view_custom_page, R.layout.view_quick_link});
    }

    @NonNull
    private final LinearLayout mboundView1;

    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll narrows the
     * value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentMobileHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMobileHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the NestedScrollView root, becomes scrollView in the parent. The casts on slots
        // 2 and 3 must match the binding classes of the included layouts, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 2
            , (MobileHomeHeaderBinding) bindings[2]
            , (QuickLinksBinding) bindings[3]
            , (NestedScrollView) bindings[0]);
        this.scrollView.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The children are invalidated before this binding requests its rebind, so they already
        // have pending work when executeBindings reaches them.
        customPage.invalidateAll();
        quickLinks.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either include still has unbound changes, even when this
        // binding's own flag is clear.
        if (customPage.hasPendingBindings()) {
            return true;
        }
        if (quickLinks.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so lifecycle-aware observables in the included layouts are
        // observed with the same owner as this screen.
        customPage.setLifecycleOwner(lifecycleOwner);
        quickLinks.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings now, within this binding's pass,
        // instead of waiting for the child's own scheduled frame.
        executeBindingsOn(customPage);
        executeBindingsOn(quickLinks);
    }
}
