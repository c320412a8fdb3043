/*
 * Wires the conversation list row and gives it a selector background. The constructor maps the
 * inflated view tree into a nine-slot array, hands the typed views to the base class, tags the
 * root with this binding and marks everything dirty. Later, executeBindings reads and clears the
 * dirty flag under the instance lock. When the single 0x1 bit is set, it gives the row container a
 * selector background from ViewUtils. No variables or observed fields feed this binding, so that
 * background is the only thing a rebind applies.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

public class ConversationItemBinding extends ConversationItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array. Slot 0 is left for the root
        // container, which mapBindings fills from its binding tag rather than from an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_image_container, 1);
        sViewsWithIds.put(R.id.user_image, 2);
        sViewsWithIds.put(R.id.community_logo_gif, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.last_message, 5);
        sViewsWithIds.put(R.id.last_message_time_unread_count_container, 6);
        sViewsWithIds.put(R.id.unread_count, 7);
        sViewsWithIds.put(R.id.last_message_time, 8);
    }

    /**
     * Starts with every bit set so the instance reads as pending until the constructor's
     * invalidateAll narrows it to the single 0x1 flag.
     */
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public ConversationItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Nine slots: the ids fill 1 through 8 and the root takes 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ConversationItemBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {

        // The casts must follow the base constructor's parameter order, not slot order. A wrong
        // type would throw ClassCastException, and a matching type in the wrong place would wire
        // the wrong view to a field.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (DsTextView) bindings[5]
                , (DsTextView) bindings[8]
                , (FrameLayout) bindings[6]
                , (DsTextView) bindings[7]
                , (ImageView) bindings[2]
                , (FrameLayout) bindings[1]
                , (DsTextView) bindings[4]
        );

        // Clears the binding tag the layout put on the root. setRootTag then tags the root with
        // this binding so DataBindingUtil.getBinding can find it.
        this.conversationContainer.setTag(null);
        setRootTag(root);

        // Ensures the selector background is applied on the first pass, since no variable ever
        // triggers a rebind.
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock before applying means an invalidateAll from
            // another thread during the work sets the bit again and schedules a new pass instead
            // of being lost.
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapter.setBackground(this.conversationContainer,
                    ViewUtils.createSelectorDrawable());
        }

    }
}
