/*
 * Connects a message bar fragment to its input row. setFragment stores the fragment, and
 * executeBindings reads four observable fields from it to enable or hide the text input, the
 * attach button and the send button, and routes both buttons' clicks back to fragment methods.
 * Each observable is registered under a local id from 0 to 3, so its changes arrive in
 * onFieldChange and set its own dirty bit, 0x1 to 0x8. Bit 0x10 marks a new fragment and 0x20 a
 * full refresh. A view is rewritten only when a mask covering its bit, the fragment bit or the
 * refresh bit is hit.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

public class PostAttachmentBinding extends com.garlevio.android.voicestorm.databinding.MessageBarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 6 are found by id; slots 0 to 3 are tagged in the layout, which is why the
        // constructor clears tags only on the root, input, attach and send views.
        sViewsWithIds.put(R.id.attachment_container, 4);
        sViewsWithIds.put(R.id.cancel_attachment, 5);
        sViewsWithIds.put(R.id.post_attachment_title, 6);
    }
    // variables
    @Nullable
    private SecondaryClickListener mSecondaryListener;
    @Nullable
    private PostAttachmentBinding.PrimaryClickListener mPrimaryListener;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mRootView;

    public PostAttachmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PostAttachmentBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 4 is the number of observable local ids (0 to 3) that updateRegistration may use.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.messageInput.setTag(null);
        this.attachPostButton.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask of executeBindings, so all views and listeners are
                // rebound.
                mDirtyFlags = 0x20L;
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
        // 81 matches the id setFragment passes to notifyPropertyChanged.
        if (81 == variableId) {
            setFragment((com.garlevio.android.voicestorm.messaging.MessageBarFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.messaging.MessageBarFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every mask, since a new fragment brings new observables and new
            // click targets.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local ids match the updateRegistration calls in executeBindings: 0
                // attachEnabled, 1 attachButtonVisibility, 2 sendEnabled, 3 attachButtonEnabled.
                return onFirstFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onSecondFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onThirdFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onFirstFlagChanged(androidx.databinding.ObservableBoolean ViewModelAttachEnabled, int fieldId) {
        // ObservableBoolean and ObservableInt report a value change with field id 0; any other id
        // is ignored and returns false, so no rebind is requested.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCountChanged(androidx.databinding.ObservableInt ViewModelAttachButtonVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondFlagChanged(androidx.databinding.ObservableBoolean ViewModelSendEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThirdFlagChanged(androidx.databinding.ObservableBoolean ViewModelAttachButtonEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.messaging.MessageBarFragment viewModel = this.viewModel;
        boolean viewModelAttachEnabledGet = false;
        int viewModelAttachButtonVisibilityGet = 0;
        boolean viewModelSendEnabledGet = false;
        boolean viewModelAttachButtonEnabledGet = false;
        PostAttachmentBinding.SecondaryClickListener viewModelOpenPostChooserPostAttachmentBindingSecondaryListener = null;
        PostAttachmentBinding.PrimaryClickListener viewModelOnSendClickedPostAttachmentBindingPrimaryListener = null;

        // 0x3f covers all six bits. Inside it, each read runs only for its own bit plus 0x30; for
        // example, when only 0x4 is dirty, just sendEnabled is read.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelAttachEnabled = null;
                    if (viewModel != null) {
                        // read viewModel.attachEnabled
                        viewModelAttachEnabled = viewModel.attachEnabled;
                    }
                    // Re-registers local id 0 on the current field, which drops the listener on a
                    // previous fragment's field; a null field leaves nothing registered, and the
                    // value stays false.
                    updateRegistration(0, viewModelAttachEnabled);
                    if (viewModelAttachEnabled != null) {
                        viewModelAttachEnabledGet = viewModelAttachEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    androidx.databinding.ObservableInt viewModelAttachButtonVisibility = null;
                    if (viewModel != null) {
                        // read viewModel.attachButtonVisibility
                        viewModelAttachButtonVisibility = viewModel.attachButtonVisibility;
                    }
                    updateRegistration(1, viewModelAttachButtonVisibility);
                    if (viewModelAttachButtonVisibility != null) {
                        // With a null fragment this stays 0, which is View.VISIBLE, while the
                        // booleans stay false and disable their views.
                        viewModelAttachButtonVisibilityGet = viewModelAttachButtonVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelSendEnabled = null;
                    if (viewModel != null) {
                        // read viewModel.sendEnabled
                        viewModelSendEnabled = viewModel.sendEnabled;
                    }
                    updateRegistration(2, viewModelSendEnabled);
                    if (viewModelSendEnabled != null) {
                        viewModelSendEnabledGet = viewModelSendEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelAttachButtonEnabled = null;
                    if (viewModel != null) {
                        // read viewModel.attachButtonEnabled
                        viewModelAttachButtonEnabled = viewModel.attachButtonEnabled;
                    }
                    updateRegistration(3, viewModelAttachButtonEnabled);
                    if (viewModelAttachButtonEnabled != null) {
                        viewModelAttachButtonEnabledGet = viewModelAttachButtonEnabled.get();
                    }
            }
            // Only a new fragment or a full refresh rebuilds the listeners; with a null fragment
            // both stay null, and the setOnClickListener calls below remove the buttons'
            // listeners.
            if((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel::openPostChooser
                viewModelOpenPostChooserPostAttachmentBindingSecondaryListener = (((mSecondaryListener == null) ? (mSecondaryListener = new SecondaryClickListener()) : mSecondaryListener).setViewModel(viewModel));
                // read viewModel::onSendClicked
                viewModelOnSendClickedPostAttachmentBindingPrimaryListener = (((mPrimaryListener == null) ? (mPrimaryListener = new PrimaryClickListener()) : mPrimaryListener).setViewModel(viewModel));
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.attachPostButton.setOnClickListener(viewModelOpenPostChooserPostAttachmentBindingSecondaryListener);
            this.sendButton.setOnClickListener(viewModelOnSendClickedPostAttachmentBindingPrimaryListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.messageInput.setEnabled(viewModelAttachEnabledGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.attachPostButton.setEnabled(viewModelAttachButtonEnabledGet);
        }
        // Worked case: a change to attachButtonVisibility sets 0x2, and only the 0x32 mask
        // matches, so only setVisibility runs and the other three views keep their state.
        if ((dirtyFlags & 0x32L) != 0) {
            this.attachPostButton.setVisibility(viewModelAttachButtonVisibilityGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.sendButton.setEnabled(viewModelSendEnabledGet);
        }
    }
    /**
     * Forwards send-button clicks to the fragment's onSendClicked; setViewModel returns null for a
     * null fragment, so its result can go straight to setOnClickListener.
     */
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private com.garlevio.android.voicestorm.messaging.MessageBarFragment value;
        public PrimaryClickListener setViewModel(com.garlevio.android.voicestorm.messaging.MessageBarFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSendClicked(arg0); 
        }
    }
    /**
     * Uses the same pattern for the attach button, forwarding clicks to openPostChooser.
     */
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private com.garlevio.android.voicestorm.messaging.MessageBarFragment value;
        public SecondaryClickListener setViewModel(com.garlevio.android.voicestorm.messaging.MessageBarFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPostChooser(arg0); 
        }
    }
}
