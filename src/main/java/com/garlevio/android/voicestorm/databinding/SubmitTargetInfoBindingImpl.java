/*
 * Concrete binding for one row of a submit-target picker. It shows a target's name and an optional
 * subtitle, shows either a checkbox or an icon depending on whether the target has children, and
 * indents the row by a computed start padding. Its inputs are the target id, the target info and a
 * SubmitTargetSelector. From the selector it reads three observables (selection, subtitle text,
 * subtitle visibility), registers for their changes, and reruns only the affected updates. Setters
 * and observable callbacks set bits in mDirtyFlags, and executeBindings turns the collected bits
 * into view updates.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class SubmitTargetInfoBindingImpl extends ItemSubmitTargetListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 5 is filled by view id; mapBindings fills the other slots from the layout's binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_submit_title_container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout submitTitleContainer;

    public SubmitTargetInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root container, 1 name, 2 checkbox, 3 icon, 4 subtitle, 5 title container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SubmitTargetInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots back the observables registered in executeBindings: 0 selection,
        // 1 subtitle text, 2 subtitle visibility.
        super(bindingComponent, root, 3
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        this.checkbox.setTag(null);
        this.targetName.setTag(null);
        this.subtitleText.setTag(null);
        this.iconImage.setTag(null);
        this.submitTitleContainer = (android.widget.LinearLayout) bindings[0];
        this.submitTitleContainer.setTag(null);
        // After the view tags are cleared, the root is tagged with this binding, and invalidateAll
        // then forces a first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 requests a full refresh. Bits 0x1 to 0x4 mark observable changes, and
                // 0x8, 0x10 and 0x20 mark targetId, targetInfo and submitTarget.
                mDirtyFlags = 0x40L;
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
        // Maps a variable id to its typed setter; any other id returns false. The targetId branch
        // unboxes the value, so it must be a non-null Long.
        boolean variableSet = true;
        if (79 == variableId) {
            setTargetId((long) variable);
        }
        else if (80 == variableId) {
            setTargetInfo((com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview) variable);
        }
        else if (33 == variableId) {
            setSubmitTarget((com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTargetId(long TargetId) {
        this.targetId = TargetId;
        synchronized(this) {
            // Only padding depends on targetId: 0x8 falls in mask 0x78 but not in 0x50, 0x70,
            // 0x71, 0x72 or 0x74.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setTargetInfo(@Nullable com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview TargetInfo) {
        this.targetInfo = TargetInfo;
        synchronized(this) {
            // Bit 0x10 lies in every update mask, since the name, child check, subtitle lookups,
            // selection and padding all read targetInfo.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    public void setSubmitTarget(@Nullable com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector SubmitTarget) {
        this.submitTarget = SubmitTarget;
        synchronized(this) {
            // Bit 0x20 is in every mask except 0x50, so changing the selector reruns everything
            // but the name.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared under the lock; changes that arrive during the pass set
            // new bits and cause another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long targetId = this.targetId;
        com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview targetInfo = this.targetInfo;
        com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector submitTarget = this.submitTarget;
        java.lang.String titleTargetInfoName = null;
        java.lang.String subtitleTextValue = null;
        boolean selectedIsSelected = false;
        int iconImageVisibility = 0;
        int checkBoxVisibility = 0;
        int subtitleTextVisibility = 0;
        int viewGroupLeftPaddingFinal = 0;

        // Outer mask 0x7f covers every bit. For example, a subtitle text change sets only 0x2,
        // which meets 0x72 and no other update mask, so only the subtitle text is read and reset.
        if ((dirtyFlags & 0x7fL) != 0) {
            // The name depends only on targetInfo or a full refresh (0x10 | 0x40).
            if ((dirtyFlags & 0x50L) != 0) {
                if (targetInfo != null) {
                    // read targetInfo.name
                    titleTargetInfoName = targetInfo.name;
                }
            }
            if ((dirtyFlags & 0x76L) != 0) {
                // The lookups below share one read of targetInfo.id, which stays 0 when targetInfo
                // is null.
                long targetInfoId = 0L;
                if (targetInfo != null) {
                    // read targetInfo.id
                    targetInfoId = targetInfo.id;
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    boolean hasChildren = false;
                    if (submitTarget != null) {
                        hasChildren = submitTarget.hasChildren(targetInfoId);
                    }
                    // A target with children shows the icon and hides the checkbox, and a leaf
                    // does the opposite. For hasChildren true, the icon gets VISIBLE (0) and the
                    // checkbox GONE (8); a null selector counts as no children.
                    if (hasChildren) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                    iconImageVisibility = ((hasChildren) ? (0) : (8));
                    checkBoxVisibility = ((hasChildren) ? (8) : (0));
                }
                if ((dirtyFlags & 0x72L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> subtitleField = null;
                    if (submitTarget != null) {
                        subtitleField = submitTarget.getSubtitle(targetInfoId);
                    }
                    // Registering before reading keeps slot 1 attached to the current subtitle
                    // observable. If that observable is null, the subtitle text stays null.
                    updateRegistration(1, subtitleField);
                    if (subtitleField != null) {
                        subtitleTextValue = subtitleField.get();
                    }
                }
                if ((dirtyFlags & 0x74L) != 0) {
                    androidx.databinding.ObservableBoolean subtitleVisibleField = null;
                    if (submitTarget != null) {
                        subtitleVisibleField = submitTarget.isSubtitleVisible(targetInfoId);
                    }
                    // Slot 2 watches visibility; the subtitle is VISIBLE only when the observable
                    // exists and holds true, and GONE otherwise.
                    updateRegistration(2, subtitleVisibleField);
                    boolean subtitleVisible = false;
                    if (subtitleVisibleField != null) {
                        subtitleVisible = subtitleVisibleField.get();
                    }
                    if (subtitleVisible) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                    subtitleTextVisibility = ((subtitleVisible) ? (0) : (8));
                }
            }
            if ((dirtyFlags & 0x71L) != 0) {
                androidx.databinding.ObservableBoolean selectedField = null;
                if (submitTarget != null) {
                    // Selection is looked up by the whole targetInfo rather than its id. It is
                    // registered on slot 0, so a toggle made elsewhere rechecks the box.
                    selectedField = submitTarget.isSelected(targetInfo);
                }
                updateRegistration(0, selectedField);
                if (selectedField != null) {
                    selectedIsSelected = selectedField.get();
                }
            }
            if ((dirtyFlags & 0x78L) != 0) {
                if (submitTarget != null) {
                    // read submitTarget.getPaddingStart(getRoot().getContext(), targetId, targetInfo)
                    viewGroupLeftPaddingFinal = submitTarget.getPaddingStart(getRoot().getContext(), targetId, targetInfo);
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x71L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, selectedIsSelected);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.checkbox.setVisibility(checkBoxVisibility);
            this.iconImage.setVisibility(iconImageVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetName, titleTargetInfoName);
        }
        if ((dirtyFlags & 0x74L) != 0) {
            this.subtitleText.setVisibility(subtitleTextVisibility);
        }
        if ((dirtyFlags & 0x72L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextValue);
        }
        if ((dirtyFlags & 0x78L) != 0) {
            // Padding is applied to the root container held in submitTitleContainer.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.submitTitleContainer, viewGroupLeftPaddingFinal);
        }
    }

    /**
     * Each observable callback only sets a dirty bit and returns true; the true result lets the
     * base class schedule the rebind.
     */
    private boolean onSelectedChanged(androidx.databinding.ObservableBoolean Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckedChanged(androidx.databinding.ObservableBoolean Checked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by local slot: 0 (selection) marks 0x1, 1 (subtitle text) marks 0x2 and
        // 2 (subtitle visibility) marks 0x4. Only field id 0 counts.
        switch (localFieldId) {
            case 0 :
                return onSelectedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
