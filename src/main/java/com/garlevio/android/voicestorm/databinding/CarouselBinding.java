/*
 * Binds the carousel layout. Five child views are found once by resource id and passed to the
 * parent binding. The layout has no expressions to evaluate, so each bind pass only clears the
 * pending flag that invalidateAll set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.uipath.hq.garlevio.R;

public class CarouselBinding extends CustomPageCarouselBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

        sViewsWithIds = new SparseIntArray();
        // Each id names the array slot that mapBindings fills. Slot 0 is the root, so these five
        // ids plus the root give the size of 6 passed below.
        sViewsWithIds.put(R.id.carousel_featured_category_label, 1);
        sViewsWithIds.put(R.id.carousel_title, 2);
        sViewsWithIds.put(R.id.carousel_help_copy_title, 3);
        sViewsWithIds.put(R.id.carousel_see_all, 4);
        sViewsWithIds.put(R.id.carousel_view, 5);
    }
    /**
     * Any nonzero value means a pass is pending, and bit 0x1 is a full rebind. The initial -1
     * lasts only until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    public CarouselBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns each view at the slot that
        // sViewsWithIds gives it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CarouselBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the parent constructor's parameter order rather than slot order, so
        // slot 3 comes second and slot 2 fourth.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (CarouselView) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the root carried for mapping, then setRootTag stores this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored: every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so zeroing the flags is the whole pass, and afterwards
            // hasPendingBindings returns false.
            dirtyFlags = 0;
        }
    }
}
