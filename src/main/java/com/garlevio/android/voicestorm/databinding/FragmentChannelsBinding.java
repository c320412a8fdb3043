/*
 * Connects the channel selection layout to a ChannelSelectFragment and wires the select-all check
 * box and the action button to that fragment's toggleSelectAll and openAddChannel. setChannel
 * stores the fragment, sets bit 0x1 and requests a rebind. executeBindings later installs fresh
 * click listeners when bit 0x1 or the full-refresh bit 0x2 is set. The title, list frames and
 * action frame are held as fields but are not updated here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelSelectFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

// fragment_channels: content is the row container inside channels_list_frame.
/**
 * Binds the channel selection screen: Select all and Add account call the fragment.
 */
public class FragmentChannelsBinding extends ChannelsFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids take slots 1 to 7 of the eight-slot array, in the order the private
        // constructor casts them; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channels_list_title, 1);
        sViewsWithIds.put(R.id.channels_content, 2);
        sViewsWithIds.put(R.id.channels_list_border, 3);
        sViewsWithIds.put(R.id.channels_list_frame, 4);
        sViewsWithIds.put(R.id.channels_action_frame, 5);
        sViewsWithIds.put(R.id.channels_check_box, 6);
        sViewsWithIds.put(R.id.channels_action_button, 7);
    }

    private long mDirtyFlags = -1L;

    public FragmentChannelsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (LinearLayout) bindings[2]
            , (FrameLayout) bindings[3]
            , (ScrollView) bindings[4]
            , (FrameLayout) bindings[5]
            , (CheckBox) bindings[6]
            , (Button) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 sits one bit above the only variable bit, so a full refresh can be told apart
            // from a plain setChannel.
            mDirtyFlags = 0x2L;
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
        // Id 81 is the same id that setChannel passes to notifyPropertyChanged; any other id
        // returns false.
        if (81 == variableId) {
            setChannel((ChannelSelectFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChannel(@Nullable ChannelSelectFragment channel) {
        this.channel = channel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        // 0x3 matches either bit. After setChannel(null) the flags are 0x1, and 0x1 & 0x3 is
        // nonzero, so both listeners are replaced with null and taps no longer reach any fragment.
        if ((dirtyFlags & 0x3L) != 0) {
            // Copies the field into a final local so that each lambda keeps the fragment that was
            // present at binding time. A later setChannel takes effect only after the next pass.
            final ChannelSelectFragment channel = this.channel;
            this.channelCheckBox.setOnClickListener(channel != null ? v -> channel.toggleSelectAll() : null);
            this.actionButton.setOnClickListener(channel != null ? v -> channel.openAddChannel() : null);
        }
    }
}
