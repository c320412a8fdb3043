/*
 * Two-way binding between a debug settings screen and DebugSettingsViewModel: the view model's
 * host fills the EditText and three boolean flags set the checked state of three switches, while
 * typing in the field writes the host back and tapping a switch calls the matching click handler
 * on the view model. The view model is observed as local field 0, so its property change notices
 * arrive in onViewModelFieldChange, which maps each property id to a dirty bit. executeBindings
 * snapshots those bits and updates only the affected views, and bit 0x20, set by invalidateAll,
 * also installs the listeners.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.debug.DebugSettingsViewModel;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.uipath.hq.garlevio.R;

public class DebugSettingsBindingImpl extends DebugSettingsBindingBase implements BindingClickListener.Callback2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below and passed to mapBindings to find views by id.
     */
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener textInverseListener =
            new androidx.databinding.InverseBindingListener() {
                // Runs when the host field's text changes: it reads the text as a String and
                // writes it to the view model through setHost, dropping the edit if no view model
                // is bound. executeBindings attaches it with setTextWatcher on a full refresh.
                @Override
                public void onChange() {
                    // Inverse of viewModel.host
                    String  viewModelHostJavaLangString =
                            androidx.databinding.adapters.TextViewBindingAdapter.getTextString(
                                    authHostField);
                    // viewModel
                    DebugSettingsViewModel viewModel =
                            DebugSettingsBindingImpl.this.viewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModel.setHost(((String) (viewModelHostJavaLangString)));
                    }
                }
            };
    /**
     * Bits: 0x1 the view model itself, 0x2 host, 0x4 allowInvalidSsl, 0x8 disableCopyPaste, 0x10
     * enableBoxerEmail, 0x20 full refresh; it starts with every bit set.
     */
    private long mDirtyFlags = -1L;

    static {
        // The second value is the slot in the bindings array. Slots 0 to 4 are the root, host
        // field and switches, found by their binding tags. Slots 5 to 18 are found by id, which is
        // why mapBindings gets 19 slots.
        sViewIds.put(R.id.title_settings, 5);
        sViewIds.put(R.id.sphere_container_scroll, 6);
        sViewIds.put(R.id.sphere_container, 7);
        sViewIds.put(R.id.auth_host_title, 8);
        sViewIds.put(R.id.allow_invalid_ssl_divider, 9);
        sViewIds.put(R.id.allow_invalid_ssl_label, 10);
        sViewIds.put(R.id.title_diagnostics, 11);
        sViewIds.put(R.id.show_log, 12);
        sViewIds.put(R.id.log_count, 13);
        sViewIds.put(R.id.title_environment, 14);
        sViewIds.put(R.id.disable_copy_paste_label, 15);
        sViewIds.put(R.id.enable_boxer_email_divider, 16);
        sViewIds.put(R.id.enable_boxer_email_label, 17);
        sViewIds.put(R.id.confirm_button, 18);
    }

    public DebugSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewIds));
    }
    private DebugSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the one observed slot that setViewModel fills with
        // updateRegistration(0, ...); the views reach the base in its parameter order, not slot
        // order.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[9]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[10]
                , (androidx.appcompat.widget.SwitchCompat) bindings[2]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8]
                , (android.widget.EditText) bindings[1]
                , (androidx.appcompat.widget.SwitchCompat) bindings[3]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[15]
                , (androidx.appcompat.widget.SwitchCompat) bindings[4]
                , (android.view.View) bindings[16]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[17]
                , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[18]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[13]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[12]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.HorizontalScrollView) bindings[6]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[11]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[14]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5]
                );
        this.allowInvalidSslSwitch.setTag(null);
        this.authHostField.setTag(null);
        this.disableCopyPasteSwitch.setTag(null);
        this.enableBoxerEmailSwitch.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.thirdClickListener = new BindingClickListener(this, 3);
        // Ids 1, 2 and 3 are the sourceId values _internalCallbackOnClick switches on, and
        // executeBindings puts them on the allow-invalid-SSL, disable-copy-paste and
        // enable-boxer-email switches respectively.
        this.firstClickListener = new BindingClickListener(this, 1);
        this.secondClickListener = new BindingClickListener(this, 2);
        // This comes after the listeners are assigned, so the full refresh it schedules can attach
        // them.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.garlevio.android.voicestorm.debug.DebugSettingsViewModel viewModel) {
        // Registering the new view model as local field 0 makes its change notices arrive in
        // onFieldChange; the field is assigned after, then bit 0x1 forces every value to be
        // reread.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 45 is the same id setVariable checks before calling this setter.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelViewConfconfirmEmailUrlEnabled = false;
        java.lang.String viewModelHost = null;
        boolean viewModelViewConfconfirmTargetPlatformEnabled = false;
        boolean viewModelGetEnableBoxer = false;
        com.garlevio.android.voicestorm.debug.DebugSettingsViewModel viewModel = this.viewModel;

        // Each getter runs only when its own mask hits. Example: after a disableCopyPaste notice
        // the flags are 0x8; 0x8 & 0x29 is nonzero so isDisableCopyPaste is read, while 0x8 & 0x23
        // is zero so the host is not.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x23L) != 0) {
                        // Without a view model the host stays null and the three flags stay false,
                        // so the switches are unchecked.
                        if (viewModel != null) {
                                // read viewModel.host
                                viewModelHost = viewModel.getHost();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {

                        if (viewModel != null) {
                                // read viewModel.disableCopyPaste
                                viewModelViewConfconfirmEmailUrlEnabled = viewModel.isDisableCopyPaste();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                                // read viewModel.enableBoxerEmail
                                viewModelViewConfconfirmTargetPlatformEnabled = viewModel.isEnableBoxerEmail();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {

                        if (viewModel != null) {
                                // read viewModel.allowInvalidSsl
                                viewModelGetEnableBoxer = viewModel.isAllowInvalidSsl();
                        }
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.allowInvalidSslSwitch,
                    viewModelGetEnableBoxer);
        }
        // Listeners are set only on a full refresh because they never change; they look up
        // this.viewModel when an event fires, so swapping the view model needs no new listeners.
        if ((dirtyFlags & 0x20L) != 0) {

            this.allowInvalidSslSwitch.setOnClickListener(firstClickListener);
            // The three null adapter arguments leave the before, on and after text callbacks
            // unset; only textInverseListener is notified.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.authHostField, null, null, null, textInverseListener);
            this.disableCopyPasteSwitch.setOnClickListener(secondClickListener);
            this.enableBoxerEmailSwitch.setOnClickListener(thirdClickListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authHostField, viewModelHost);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.disableCopyPasteSwitch, viewModelViewConfconfirmEmailUrlEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enableBoxerEmailSwitch, viewModelViewConfconfirmTargetPlatformEnabled);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x20 drops pending bits, which loses nothing since every mask,
                // including 0x3f, contains 0x20.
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
        if (45 == variableId) {
            setViewModel((com.garlevio.android.voicestorm.debug.DebugSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the view model registered in setViewModel; a true result tells
                // the base that something is dirty and a rebind is needed.
                return onViewModelFieldChange((com.garlevio.android.voicestorm.debug.DebugSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelFieldChange(com.garlevio.android.voicestorm.debug.DebugSettingsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Property id 0 sets 0x1, which is in all four read masks, so a notice with id 0
            // refreshes the host and all three switches; ids 16, 5, 26 and 8 each set the single
            // bit found in, respectively, the host, allowInvalidSsl, disableCopyPaste and
            // enableBoxerEmail masks.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 26: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        // Any other property id returns false, so it causes no rebind.
        return false;
    }

    /**
     * BindingClickListener calls this with the id it was built with; the view model is read at
     * click time, and a click with none bound does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.garlevio.android.voicestorm.debug.DebugSettingsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        switch(sourceId) {
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onEnableBoxerEmailClick();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onAllowInvalidSslClick();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onDisableCopyPasteClick();
                }
                break;
            }
        }
    }
}
