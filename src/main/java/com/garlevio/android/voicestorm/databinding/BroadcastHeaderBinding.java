/*
 * Binds a layout with a FrameLayout root to a ManagerBroadcastFragment and an accent color. The
 * load more button takes the color as its text color, and a click on it calls the fragment's
 * openBroadcastCompose. The content view gets a flag switched on. Dirty bits are 1 for the
 * fragment, 2 for the accent color and 4 for a full rebind: setters set their bit and request a
 * rebind, and executeBindings consumes the bits. Clicks go through a BindingClickListener built
 * with this binding as its callback, which looks up the fragment at click time.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BindingAdapters;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.uipath.hq.garlevio.R;

public class BroadcastHeaderBinding extends ManagerBroadcastFragmentBinding implements BindingClickListener.Callback2 {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dummy_view, 3);
        sViewsWithIds.put(R.id.lower_broadcast_loading, 4);
        sViewsWithIds.put(R.id.empty_card, 5);
        sViewsWithIds.put(R.id.empty_title, 6);
    }

    public BroadcastHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root FrameLayout, 1 the RecyclerView, 2 the LinkButton, and 3 to 6
        // come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BroadcastHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[3], (LinkButton) bindings[2], (LinearLayout) bindings[5], (DsTextView) bindings[6], (ProgressBar) bindings[4], (RecyclerView) bindings[1]);
        // -1 marks every bit; invalidateAll at the end of the constructor replaces it with 4.
        this.mDirtyFlags = -1;
        this.loadMoreButton.setTag(null);
        this.contentView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the listener exists when the requested rebind attaches
        // it.
        this.mCallback0 = new BindingClickListener(this, 1);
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
            // Bit 4 falls inside both masks in executeBindings (6 and 4), so a full rebind
            // refreshes the text color, the listener and the content flag.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(@Nullable ManagerBroadcastFragment broadcastHeader) {
        this.fragment = broadcastHeader;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 81 is the id that setVariable routes to setFragment.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setAccentColor(@Nullable Integer textColor) {
        this.accentColor = textColor;
        synchronized (this) {
            // Nothing in executeBindings tests bit 1. The click callback reads fragment
            // when the click happens, so a fragment change needs no view update.
            this.mDirtyFlags |= 2;
        }
        // 35 is the id that setVariable routes to this setter.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j2;
        synchronized (this) {
            j2 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int safeUnboxTextColorValue = 0;
        Integer textColor = this.accentColor;
        // Mask 6 covers an accent change (2) or a full rebind (4); a fragment change alone (1)
        // skips the color steps.
        if ((j2 & 6) != 0) {
            // safeUnbox turns a null accent into 0, which Android reads as a fully transparent
            // text color.
            safeUnboxTextColorValue = ViewDataBinding.safeUnbox(textColor);
        }
        if ((j2 & 6) != 0) {
            this.loadMoreButton.setTextColor(safeUnboxTextColorValue);
        }
        if ((j2 & 4) != 0) {
            // Done only on a full rebind; after that the same listener stays attached to the
            // button.
            this.loadMoreButton.setOnClickListener(this.mCallback0);
            BindingAdapters.setViewFlag(this.contentView, true);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ManagerBroadcastFragment broadcastHeader1 = this.fragment;
        // A click can arrive before setFragment is called, or after it is set to null.
        boolean javaLangObjectNull = broadcastHeader1 != null;
        if (javaLangObjectNull) {
            broadcastHeader1.openBroadcastCompose();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids other than 81 and 35 return false. The value is cast unchecked, so it must match the
        // setter's type or be null.
        if (81 == variableId) {
            setFragment((ManagerBroadcastFragment) variable);
        } else if (35 != variableId) {
            return false;
        } else {
            setAccentColor((Integer) variable);
        }
        return true;
    }
}
