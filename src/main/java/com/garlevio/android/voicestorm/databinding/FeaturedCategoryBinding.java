/*
 * Wires the featured category header row. The constructor maps four slots from the view tree and
 * passes the subscription button and two labels to the base. It keeps the root constraint layout
 * privately and tags the root with this binding. No variables or observed fields are bound, so
 * executeBindings only clears the dirty flag and a rebind changes no view. invalidateAll and
 * hasPendingBindings still follow the usual flag protocol.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.uipath.hq.garlevio.R;

public class FeaturedCategoryBinding extends SeeAllHeaderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        // Slots 1 to 3 come from ids. Slot 0 is the root layout, which mapBindings finds by its
        // binding tag, so the array is sized at four.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.featured_category_label, 1);
        sViewsWithIds.put(R.id.see_all_title, 2);
        sViewsWithIds.put(R.id.category_subscription_button, 3);
    }

    /**
     * All bits set until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public FeaturedCategoryBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {

        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FeaturedCategoryBinding(DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {

        // Argument order must match the base constructor's parameters, so slot 3 comes first. The
        // casts must agree with its parameter types.
        super(bindingComponent, root, 0
                , (SubscriptionButton) bindings[3]
                , (DsTextView) bindings[1]
                , (DsTextView) bindings[2]
        );
        // The root is not passed to the base, so this class holds it. Its layout tag is cleared
        // before setRootTag tags it with the binding.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag makes hasPendingBindings report false after a pass; there is nothing
        // else to apply.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
