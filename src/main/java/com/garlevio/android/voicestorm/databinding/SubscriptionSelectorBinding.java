/*
 * Wires the subscription selector. The constructor maps four slots and hands the drop-down image,
 * the subscription text and the selector row to the base. It keeps the root frame privately and
 * tags the root with this binding. No variables or observed fields are bound, so a rebind only
 * clears the dirty flag and changes no view. invalidateAll and hasPendingBindings still follow the
 * usual flag protocol, guarded by the instance lock.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class SubscriptionSelectorBinding extends SubscriptionSelectorBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        // Slots 1 to 3 come from ids and slot 0 is the root frame, found by its binding tag. That
        // is why mapBindings is asked for four slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscriptions_selector, 1);
        sViewsWithIds.put(R.id.subscription_text, 2);
        sViewsWithIds.put(R.id.drop_down_image, 3);
    }

    /**
     * All bits set until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public SubscriptionSelectorBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {

        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SubscriptionSelectorBinding(DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {

        // Slots are passed in the base constructor's order, highest first. The casts must agree
        // with its parameter types or construction throws.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (DsTextView) bindings[2]
                , (LinearLayout) bindings[1]
        );
        // The root frame is not passed to the base. Its tag is cleared before setRootTag marks it
        // with this binding.
        this.rootLayout = (FrameLayout) bindings[0];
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
        // hasPendingBindings reads false once this runs; there is nothing else to apply.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
