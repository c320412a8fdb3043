/*
 * Binds a layout with a LinearLayout root to a BroadcastSelectDivisionFragment. The next button
 * gets a click listener that forwards to the fragment's onNextClicked, and the divisions view has
 * a flag switched on. Setters and invalidateAll record what changed as bits in mDirtyFlags under
 * the object's lock, then request a rebind. executeBindings later takes and clears those bits and
 * updates only the views that depend on them. Bit 1 marks a new fragment and bit 2 a full rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.BindingAdapters;
import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class BroadcastBinding extends BroadcastSelectDivisionsBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    private long mDirtyFlags;
    /**
     * Stays null until executeBindings first runs with a non-null fragment.
     */
    private BroadcastClickListener mBroadcastSelectDivisionFragmentOnNextClickedAndroidViewView;
    @NonNull
    private final LinearLayout mboundView0;

    public static class BroadcastClickListener implements View.OnClickListener {
        private BroadcastSelectDivisionFragment value;

        /**
         * Returns null for a null fragment and this otherwise, so the caller can pass the result
         * straight to setOnClickListener; executeBindings only calls it with a non-null fragment.
         */
        public BroadcastClickListener setValue(BroadcastSelectDivisionFragment value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on value having been set; the button only receives this listener after
            // setValue was given a non-null fragment.
            this.value.onNextClicked(arg0);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selected_divisions, 3);
    }

    public BroadcastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: slot 0 is the root LinearLayout, slots 1 and 2 are the
        // next button and the divisions view, and slot 3 comes from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BroadcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[1], (DivisionsView) bindings[2], (DsTextView) bindings[3]);
        // -1 sets every bit; the invalidateAll call at the end of the constructor replaces it with
        // 2.
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.divisionsView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Plain assignment drops earlier bits, which is harmless because bit 2 is included in
            // both tests in executeBindings.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(@Nullable BroadcastSelectDivisionFragment broadcast) {
        this.broadcast = broadcast;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 81 is the id that setVariable routes to this setter.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Copying and clearing under the same lock means a setter running during the update
            // marks bits for the next pass instead of losing them.
            this.mDirtyFlags = 0;
        }
        BroadcastClickListener broadcastSelectDivisionFragmentOnNextClickedAndroidViewView = null;
        BroadcastSelectDivisionFragment broadcast1 = this.broadcast;
        // Mask 3 covers a fragment change (1) or a full rebind (2). With a null fragment the local
        // listener stays null, so the button's click listener is cleared below.
        if ((j & 3) != 0 && broadcast1 != null) {
            // The click listener is created once and reused for later fragments
            BroadcastClickListener listener = this.mBroadcastSelectDivisionFragmentOnNextClickedAndroidViewView;
            if (listener == null) {
                listener = new BroadcastClickListener();
                this.mBroadcastSelectDivisionFragmentOnNextClickedAndroidViewView = listener;
            }
            broadcastSelectDivisionFragmentOnNextClickedAndroidViewView = listener.setValue(broadcast1);
        }
        if ((j & 3) != 0) {
            this.nextButton.setOnClickListener(broadcastSelectDivisionFragmentOnNextClickedAndroidViewView);
        }
        if ((j & 2) != 0) {
            // Only a full rebind sets this flag, so a fragment change alone does not repeat it.
            BindingAdapters.setViewFlag(this.divisionsView, true);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false to say the variable is not this binding's. The value is cast
        // unchecked, so for id 81 it must be a BroadcastSelectDivisionFragment or null.
        if (81 != variableId) {
            return false;
        }
        setFragment((BroadcastSelectDivisionFragment) variable);
        return true;
    }
}
