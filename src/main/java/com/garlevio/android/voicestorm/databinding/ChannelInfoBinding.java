/*
 * Binds a small layout made of a LinearLayout root and three TextViews, handing the text views to
 * the superclass by slot index. The constructor fills a four-slot array through mapBindings, then
 * sets the single dirty bit and requests a rebind. executeBindings only clears that mask, so no
 * values are pushed into the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ChannelInfoBinding extends AbstractChannelInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idIndexMap;
    static {
        includedLayouts = null;
        // Each id names its slot in the bindings array; slot 0 holds the root layout, which makes
        // four slots in all.
        idIndexMap = new SparseIntArray();
        idIndexMap.put(R.id.channel_provider, 1);
        idIndexMap.put(R.id.channel_user, 2);
        idIndexMap.put(R.id.channel_authenticated, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ChannelInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, idIndexMap));
    }
    private ChannelInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, so onFieldChange never receives a tracked
        // id; the three text views go up as slots 3, 1, 2, an order set by the superclass
        // parameters rather than by slot number.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the binding tag that the layout placed on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag here; hasPendingBindings reports true until
                // executeBindings zeroes it.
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
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing under the same lock means an invalidate racing with this pass
            // leaves a fresh flag instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
