/*
 * Holds the six views of a stock ticker row for the base class, with no data variables, and
 * nothing here writes text into them. The constructor maps the slots, clears the root's tag and
 * runs invalidateAll. The pass that follows only clears the dirty mask.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StockTickerItemBinding extends StockTickerBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Symbol, price, extra text, price change and disclaimer fill slots 1–5. Slot 0 is the
        // ConstraintLayout root, found by tag.
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.stock_symbol, 1);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.stock_price, 2);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.extra_text, 3);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.stock_price_change, 4);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.stock_disclaimer, 5);
    }

    private long mDirtyFlags = -1L;

    public StockTickerItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StockTickerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The base constructor takes the views in its own order: extra text, price, price change,
        // symbol, root and disclaimer. Each index here must match the slot table above.
        super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5]
        );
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
        // No variables exist, so no id stores anything and every call returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate; clearing the mask is the pass's only effect, which
        // makes hasPendingBindings false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
