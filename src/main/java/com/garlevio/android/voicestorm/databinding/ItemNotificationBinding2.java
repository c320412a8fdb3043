/*
 * Holds the views of one notification row: a ConstraintLayout container with padding views, an
 * unread indicator, an image, a pinned icon and several text views. It has no variables. Its only
 * binding work is giving the container a background from ViewUtils.createSelectorDrawable, which
 * executeBindings does when it sees dirty bit 0x1; the constructor raises that bit through
 * invalidateAll. Passes that find the bit clear change nothing, so the background is set again
 * only after another invalidateAll.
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

public class ItemNotificationBinding2 extends ItemNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
       // Slots 1 to 9 are found by id; the container root fills slot 0.
       sViewsWithIds.put(R.id.top_padding, 1);
       sViewsWithIds.put(R.id.notification_unread_indicator, 2);
       sViewsWithIds.put(R.id.notification_image, 3);
       sViewsWithIds.put(R.id.notification_title, 4);
       sViewsWithIds.put(R.id.notification_pinned, 5);
       sViewsWithIds.put(R.id.notification_text, 6);
       sViewsWithIds.put(R.id.notification_created_date, 7);
       sViewsWithIds.put(R.id.notification_action_text, 8);
       sViewsWithIds.put(R.id.bottom_padding, 9);

    }

    public ItemNotificationBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, covering indices 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemNotificationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the views in its own order, so the indices here jump around: bottom
        // padding from slot 9 comes first, the container from slot 0 second.
        super(bindingComponent, root, 0
            , (View) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (DsTextView) bindings[8]
            , (DsTextView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (DsTextView) bindings[6]
            , (DsTextView) bindings[4]
            , (View) bindings[2]
            , (View) bindings[1]
        );
        // Mapping has already located the container, so its tag is reset to null.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: the constructor sets 0x1, so the first executeBindings applies the
                // background; calling invalidateAll again repeats it.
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
        long dirtyFlags;
        synchronized(this) {
            // Copying then zeroing under one lock keeps a bit raised after the copy for the next
            // pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createSelectorDrawable());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
