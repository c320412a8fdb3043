/*
 * Drives the post submit settings screen from two objects, a settings fragment and a submit state
 * view model. Their observables control row visibility, the two label texts and the switch's
 * enabled and checked state, and the rows and the switch call back into them. Setting either
 * variable, or any change in a watched observable, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings snapshots and clears the bits, re-reads only the values whose bits are
 * set, moves its listeners to the observables it read, then writes the matching views. The click
 * and checked-change listeners are created once in the constructor and attached only on a full
 * rebind; they read the current variable when an event arrives, so swapping a variable needs no
 * re-attachment.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener;
import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment2;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

/**
 * Binds the submit settings screen to two variables, a SubmitCategoriesFragment2 and a
 * PostSubmitViewModel, and routes the switch and row clicks back to them. Each tracked input owns
 * one bit of mDirtyFlags: 0x1 hasTags, 0x2 selected categories text, 0x4 whoEnabled, 0x8
 * sharingEnabled, 0x10 selected tags text, 0x20 publishEnabled, 0x40 hasSelection, 0x80 the
 * settings variable, 0x100 the state variable, 0x200 a full rebind.
 */
public class SubmitFormBindingImpl extends SubmitSettingsBinding implements CheckedChangeListener.CheckedChangeCallback, BindingClickListener.Callback2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.submit_tags_chevron, 8);
        sViewsWithIds.put(R.id.submit_categories_title, 9);
        sViewsWithIds.put(R.id.submit_categories_chevron, 10);
        sViewsWithIds.put(R.id.submit_broadcast, 11);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    private long mDirtyFlags = -1L;

    public SubmitFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0, slots 1 to 7 located by their layout tags, and slots 8 to 11 by
        // the ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SubmitFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, local field ids 0 to 6, which match the cases of
        // onFieldChange and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 7
                , (android.widget.Switch) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (android.widget.Switch) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        );
        // Slots 0 to 7 were found by their layout tags; clearing the tags leaves the views' tag
        // fields free.
        this.fourthRow.setTag(null);
        this.firstRow.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.labelText.setTag(null);
        this.secondSwitch.setTag(null);
        this.thirdRow.setTag(null);
        this.secondRow.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new CheckedChangeListener(this, 3);
        // The number given to each click listener comes back as sourceId in
        // _internalCallbackOnClick: 1 calls showTagsFragment and 2 calls showTargetsFragment. The
        // checked-change listener's 3 is not read by its callback.
        this.mCallback3 = new BindingClickListener(this, 1);
        this.mCallback4 = new BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 alone selects every branch of executeBindings, because every mask
                // there includes 0x200; replacing pending bits loses nothing, since a full pass
                // recomputes everything.
                mDirtyFlags = 0x200L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 81 sets the settings fragment and id 45 the submit state; any other id returns false.
        // A non-null variable of the wrong type fails the cast here with a ClassCastException.
        if (81 == variableId) {
            setSubmitSettings((SubmitCategoriesFragment2) variable);
        }
        else if (45 == variableId) {
            setSubmitState((PostSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 hasTags, 1 categories text, 2
        // whoEnabled, 3 sharingEnabled, 4 tags text, 5 publishEnabled, 6 hasCategories. Each
        // handler ORs in its matching bit (slot 3 gives 0x8), and returning true makes the
        // framework request a rebind.
        switch (localFieldId) {
            case 0 :
                return onNotifyEnabledChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onTitleChanged((ObservableField<CharSequence>) object, fieldId);
            case 2 :
                return onBroadcastChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onTagsChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onLabelChanged((ObservableField<CharSequence>) object, fieldId);
            case 5 :
                return onPublishChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onSelectionChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onNotifyEnabledChanged(ObservableBoolean object, int fieldId) {
        // ObservableBoolean and ObservableField report a new value with field id 0, so only that
        // id marks the bit; any other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<CharSequence> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onBroadcastChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTagsChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onLabelChanged(ObservableField<CharSequence> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onPublishChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectionChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSubmitSettings(@Nullable SubmitCategoriesFragment2 SubmitSettings) {
        this.submitSettings = SubmitSettings;
        synchronized(this) {
            // ORing keeps bits already pending; 0x80 is part of every settings mask (0x281, 0x282,
            // 0x290, 0x2c0), so all four settings values are re-read and re-registered on the next
            // pass.
            mDirtyFlags |= 0x80L;
        }
        // Id 81 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    @Override
    public void setSubmitState(@Nullable PostSubmitViewModel SubmitState) {
        this.submitState = SubmitState;
        synchronized(this) {
            // 0x100 is in every state mask, so whoEnabled, sharingEnabled, publishEnabled and
            // canUseDocuments are all re-read. canUseDocuments is a plain call, not an observable,
            // so a change in its result shows only after this setter or invalidateAll runs.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under one lock, so an observable change during this
            // pass sets its bit after the clear and schedules its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works on one consistent pair
        // even if a setter runs meanwhile.
        SubmitCategoriesFragment2 sSubmitSettings = this.submitSettings;
        PostSubmitViewModel sSubmitState = this.submitState;
        // These defaults of false and null stay in place when a variable or one of its observables
        // is null, so false and null are what reach the views.
        ObservableBoolean sSGetHasTags = null;
        boolean sSGetHasTagsGet = false;
        ObservableField<CharSequence> sSGetSelectedCategoriesText = null;
        CharSequence sSGetSelectedCategoriesTextGet = null;
        ObservableField<CharSequence> sSGetSelectedTagsText = null;
        CharSequence sSGetSelectedTagsTextGet = null;
        ObservableBoolean sSGetHasSelection = null;
        boolean sSGetHasSelectionGet = false;
        ObservableBoolean sSWhoEnabled = null;
        boolean sSWhoEnabledGet = false;
        ObservableBoolean sSSharingEnabled = null;
        boolean sSSharingEnabledGet = false;
        boolean sSUserCanUseDocumentsSubmitState = false;
        ObservableBoolean sSPublishEnabled = null;
        boolean sSPublishEnabledGet = false;

        // values read from the submit settings
        if ((dirtyFlags & 0x2d3L) != 0) {
            // The enclosing 0x2d3 is the union of the four settings masks. 0x281 is 0x200 full
            // rebind, 0x80 settings replaced and 0x1 hasTags changed; for example, if only hasTags
            // changes, dirtyFlags is 0x1, this branch runs and the 0x282, 0x290 and 0x2c0 branches
            // are skipped.
            if ((dirtyFlags & 0x281L) != 0) {
                if (sSubmitSettings != null) {
                    sSGetHasTags = sSubmitSettings.getHasTags();
                }
                // updateRegistration moves slot 0's listener to the observable just read, or drops
                // it when that observable is null, so a replaced settings object stops driving
                // this binding.
                updateRegistration(0, sSGetHasTags);
                if (sSGetHasTags != null) {
                    sSGetHasTagsGet = sSGetHasTags.get();
                }
            }
            if ((dirtyFlags & 0x282L) != 0) {
                if (sSubmitSettings != null) {
                    sSGetSelectedCategoriesText = sSubmitSettings.getSelectedCategoriesText();
                }
                updateRegistration(1, sSGetSelectedCategoriesText);
                if (sSGetSelectedCategoriesText != null) {
                    sSGetSelectedCategoriesTextGet = sSGetSelectedCategoriesText.get();
                }
            }
            if ((dirtyFlags & 0x290L) != 0) {
                if (sSubmitSettings != null) {
                    sSGetSelectedTagsText = sSubmitSettings.getSelectedTagsText();
                }
                updateRegistration(4, sSGetSelectedTagsText);
                if (sSGetSelectedTagsText != null) {
                    sSGetSelectedTagsTextGet = sSGetSelectedTagsText.get();
                }
            }
            if ((dirtyFlags & 0x2c0L) != 0) {
                if (sSubmitSettings != null) {
                    // The value read from getHasCategories controls firstRow's visibility further
                    // down.
                    sSGetHasSelection = sSubmitSettings.getHasCategories();
                }
                updateRegistration(6, sSGetHasSelection);
                if (sSGetHasSelection != null) {
                    sSGetHasSelectionGet = sSGetHasSelection.get();
                }
            }
        }
        // values read from the submit state
        if ((dirtyFlags & 0x32cL) != 0) {
            // The enclosing 0x32c is the union of the four state masks 0x304, 0x308, 0x300 and
            // 0x320.
            if ((dirtyFlags & 0x304L) != 0) {
                if (sSubmitState != null) {
                    sSWhoEnabled = sSubmitState.getWhoEnabled();
                }
                updateRegistration(2, sSWhoEnabled);
                if (sSWhoEnabled != null) {
                    sSWhoEnabledGet = sSWhoEnabled.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (sSubmitState != null) {
                    sSSharingEnabled = sSubmitState.getSharingEnabled();
                }
                updateRegistration(3, sSSharingEnabled);
                if (sSSharingEnabled != null) {
                    sSSharingEnabledGet = sSSharingEnabled.get();
                }
            }
            // Only 0x300 guards this read: no observable backs canUseDocuments, so observable
            // changes never re-read it.
            if ((dirtyFlags & 0x300L) != 0 && sSubmitState != null) {
                sSUserCanUseDocumentsSubmitState = sSubmitState.canUseDocuments();
            }
            if ((dirtyFlags & 0x320L) != 0) {
                if (sSubmitState != null) {
                    sSPublishEnabled = sSubmitState.getPublishEnabled();
                }
                updateRegistration(5, sSPublishEnabled);
                if (sSPublishEnabled != null) {
                    sSPublishEnabledGet = sSPublishEnabled.get();
                }
            }
        }
        // The writes follow the reads, and each write uses the same mask as its read, so a view is
        // touched only when its value was recomputed; for example, dirtyFlags 0x10 runs only this
        // setText.
        if ((dirtyFlags & 0x290L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, sSGetSelectedTagsTextGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            ViewBindings.setVisible(this.fourthRow, sSUserCanUseDocumentsSubmitState);
        }
        // Only the full-rebind bit attaches the listeners, which then stay in place. With null as
        // the second argument, setListeners hands mCallback2 straight to the switch.
        if ((dirtyFlags & 0x200L) != 0) {
            this.firstRow.setOnClickListener(mCallback4);
            CompoundButtonBindingAdapter.setListeners(this.secondSwitch, mCallback2, null);
            this.secondRow.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            ViewBindings.setVisible(this.firstRow, sSGetHasSelectionGet);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, sSGetSelectedCategoriesTextGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The switch's enabled state comes from publishEnabled, while its checked state comes
            // from sharingEnabled.
            this.secondSwitch.setEnabled(sSPublishEnabledGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The checked-change listener is attached earlier in a full pass, so when this call
            // changes the checked state, the change also reaches onPublishToggled through
            // mCallback2.
            CompoundButtonBindingAdapter.setChecked(this.secondSwitch, sSSharingEnabledGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            ViewBindings.setVisible(this.thirdRow, sSWhoEnabledGet);
        }
        // Example: with no settings variable set, sSGetHasTagsGet stays false, and false is passed
        // for secondRow.
        if ((dirtyFlags & 0x281L) != 0) {
            ViewBindings.setVisible(this.secondRow, sSGetHasTagsGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // submitState != null
        boolean sSubmitStateJavaLangObjectNull = false;
        // submitState
        PostSubmitViewModel sSubmitState = this.submitState;

        // The event is dropped when no submit state is set; otherwise the switch and its new
        // checked value go to onPublishToggled. sourceId is not read, since only one
        // checked-change listener exists.
        sSubmitStateJavaLangObjectNull = (sSubmitState) != (null);
        if (sSubmitStateJavaLangObjectNull) {

            sSubmitState.onPublishToggled(callbackArg_0, callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the number the BindingClickListener was built with: 1 for mCallback3 on
        // secondRow and 2 for mCallback4 on firstRow; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // submitSettings
                SubmitCategoriesFragment2 sSubmitSettings = this.submitSettings;
                // submitSettings != null
                boolean sSubmitSettingsJavaLangObjectNull = false;

                sSubmitSettingsJavaLangObjectNull = (sSubmitSettings) != (null);
                if (sSubmitSettingsJavaLangObjectNull) {

                    // Example: tapping secondRow sends sourceId 1, which calls showTagsFragment on
                    // the settings fragment set at that moment; with no fragment set, the tap is
                    // ignored.
                    sSubmitSettings.showTagsFragment();
                }
                break;
            }
            case 2: {
                // submitSettings != null
                boolean sSubmitSettingsJavaLangObjectNull = false;
                // submitSettings
                SubmitCategoriesFragment2 sSubmitSettings = this.submitSettings;

                sSubmitSettingsJavaLangObjectNull = (sSubmitSettings) != (null);
                if (sSubmitSettingsJavaLangObjectNull) {

                    // Reached from firstRow through sourceId 2; as in case 1, the tap is ignored
                    // when no settings fragment is set.
                    sSubmitSettings.showTargetsFragment();
                }
                break;
            }
        }
    }
}
