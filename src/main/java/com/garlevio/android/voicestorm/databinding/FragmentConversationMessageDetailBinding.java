/*
 * Connects a conversation detail layout to a ConversationMessageDetailFragment listener and
 * exposes its participants text, its message list and its loading indicator. setListener stores
 * the fragment, sets bit 0x1 and requests a rebind, while invalidateAll sets the full-refresh bit
 * 0x2. executeBindings reads and clears those bits without writing to any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.messaging.ConversationMessageDetailFragment;
import com.uipath.hq.garlevio.R;

// fragment_conversation_message_detail: the message bar fragment container is added by the fragment.
/**
 * Binds a conversation screen; the fragment fills the views.
 */
public class FragmentConversationMessageDetailBinding extends ConversationMessageDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Participants, messages and the loading indicator take slots 1 to 3 of the four-slot
        // array, matching the constructor's casts; slot 0 is the root.
        sViewsWithIds.put(R.id.conversation_participants, 1);
        sViewsWithIds.put(R.id.conversation_messages, 2);
        sViewsWithIds.put(R.id.conversation_loading, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentConversationMessageDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentConversationMessageDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (RecyclerView) bindings[2]
            , (ProgressBar) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 sits above the listener bit, so a full refresh never looks like a listener
            // change.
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
        // Id 90 is the same id that setListener passes to notifyPropertyChanged; other ids return
        // false.
        if (90 == variableId) {
            setListener((ConversationMessageDetailFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable ConversationMessageDetailFragment listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered on this binding that id 90 changed, then asks for a
        // binding pass.
        notifyPropertyChanged(90);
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
    }
}
