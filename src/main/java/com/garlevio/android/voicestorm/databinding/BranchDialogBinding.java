/*
 * Typed view holder for the branch_dialog layout: it keeps final references to a LinearLayout and
 * two DsTextView views, and its static inflate methods build an instance through the data-binding
 * library. Callers use inflate rather than the protected constructor, because the library chooses
 * the concrete subclass for R.layout.branch_dialog.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class BranchDialogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final DsTextView title;
    @NonNull
    public final DsTextView description;

    protected BranchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout layout, DsTextView title, DsTextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.title = title;
        this.description = description;
    }

    @NonNull
    public static BranchDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the process-wide default DataBindingComponent, so callers need not supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BranchDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.branch_dialog and adds it to root only when
        // attachToRoot is true; the cast narrows the library's generic result to this type.
        return (BranchDialogBinding)ViewDataBinding.<BranchDialogBinding>inflateInternal(inflater, R.layout.branch_dialog, root, attachToRoot, component);
    }

}
