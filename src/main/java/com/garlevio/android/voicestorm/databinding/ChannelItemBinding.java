/*
 * Binds a channel row: an image view and two DsTextView views are found by id and passed to the
 * parent binding. The first bind pass gives the row's root a selector background from ViewUtils.
 * invalidateAll in the constructor schedules that pass, and nothing else here sets a flag, because
 * setVariable stores nothing and no field is observed.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class ChannelItemBinding extends AddChannelPickerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channel_icon, 1);
        sViewsWithIds.put(R.id.channel_name, 2);
        // Slot 0 is the root, so these three ids plus the root make the 4 passed to mapBindings.
        sViewsWithIds.put(R.id.channel_user, 3);
    }
    /**
     * Holds 0x1 while the background still has to be applied. The initial -1 lasts only until the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ChannelItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChannelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to ImageView and slots 2 and 3 to DsTextView, so the views at those ids
        // in the layout must keep these types or construction fails.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag ties this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings, and that pass reads the flag set above.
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
        // Every id is reported as set, and the value is not kept anywhere.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. An invalidateAll that arrives during the
        // pass therefore sets them again and causes another pass instead of being lost.
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        // This is true only after invalidateAll sets 0x1. A new selector drawable is created on
        // each such pass, and a pass with the flag clear leaves the background unchanged.
        if ((dirtyFlagsLocal & 0x1L) != 0) {
                ViewBindingAdapter.setBackground(this.rootLayout, ViewUtils.createSelectorDrawable());
        }
    }
}
