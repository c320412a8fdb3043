/*
 * Binds one channel row: on a full rebind it gives the row container a selector background, and
 * when the channel is set or the row is fully rebound it passes the channel to
 * ViewBindings.setImageChannel for the avatar view. setChannel stores the channel and ORs bit 0x4
 * into mDirtyFlags, and invalidateAll sets bit 0x8. executeBindings takes and clears those bits
 * under the instance lock, then does only the work they select. Setters call requestRebind, so the
 * view writes wait for the next binding pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.channel.ChannelSelectFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class ChannelItemBindingImpl extends ChannelVerticalItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id listed here maps a view to a slot of the bindings array, so slot 2 holds the
        // channel_user view; slots 0 and 1, the container and the avatar, are found by their
        // layout tags instead.
        sViewsWithIds.put(R.id.channel_user, 2);
        sViewsWithIds.put(R.id.channel_name, 3);
        sViewsWithIds.put(R.id.channel_check, 4);
        sViewsWithIds.put(R.id.channel_provider, 5);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x8, so the
     * first pass is a full bind.
     */
    private long mDirtyFlags = -1L;

    public ChannelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the slot count of the bindings array: slots 0 to 5, one for each view passed to
        // the superclass below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
        );
        // These two views were located by their layout tags; clearing the tags leaves the views'
        // tag fields free.
        this.container.setTag(null);
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x4 is dropped, but nothing is lost: the
                // avatar mask 0xc in executeBindings includes 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a channel change or a full rebind has not yet reached the
            // views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ids 81, 9 and 4 are recognised; any other id changes nothing and returns false,
        // telling the caller the variable does not belong to this binding.
        if (81 == variableId) {
            setChannelViewModel((ChannelSelectFragment) variable);
        }
        else if (9 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setChannel((com.garlevio.dsapi.v1.type.DsApiUserChannel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannelViewModel(@Nullable ChannelSelectFragment ChannelViewModel) {
    }
    public void setPosition(int Position) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 as the observable field count, so no field is ever registered
        // and no field change can ask for a rebind.
        return false;
    }
    @Override
    public void setChannel(@Nullable com.garlevio.dsapi.v1.type.DsApiUserChannel Channel) {
        this.channel = Channel;
        synchronized(this) {
            // ORed in, so a pending full rebind (0x8) is kept.
            mDirtyFlags |= 0x4L;
        }
        // Id 4 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear share one lock, so a setter that runs during this pass
            // sets its bit after the clear and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiUserChannel sChannel = channel;
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createSelectorDrawable());
        }
        // 0xc is 0x4 | 0x8: the avatar is refreshed when the channel changes or on a full rebind,
        // and a null channel is passed on as is.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBindings.setImageChannel(this.avatarImage, sChannel);
        }
    }
}
