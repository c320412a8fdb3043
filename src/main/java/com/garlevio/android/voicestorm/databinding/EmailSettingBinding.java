/*
 * Typed view holder for fragment_email_setting that keeps final references to ten views: the
 * container, the email and pin rows with their labels, the email input, a PinEntryView, save and
 * remove buttons, and an action row. It binds no data itself. Callers get an instance from
 * inflate, which lets the data-binding library create the concrete subclass, and then reach the
 * views through these fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.settings.PinEntryView;
import com.uipath.hq.garlevio.R;

public abstract class EmailSettingBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final DsTextView emailLabel;
    @NonNull
    public final LinearLayout pinLayout;
    @NonNull
    public final DsTextView pinLabel;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final PinEntryView pinEntry;
    @NonNull
    public final Button removeButton;
    @NonNull
    public final LinearLayout actionLayout;

    /**
     * Arguments arrive in the order the subclass resolves them; each is stored unchanged in the
     * field of the same name.
     */
    protected EmailSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, LinearLayout emailLayout, DsTextView emailLabel,
            LinearLayout pinLayout, DsTextView pinLabel, Button saveButton, EditText emailInput,
            PinEntryView pinEntry, Button removeButton, LinearLayout actionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.emailLayout = emailLayout;
        this.emailLabel = emailLabel;
        this.pinLayout = pinLayout;
        this.pinLabel = pinLabel;
        this.saveButton = saveButton;
        this.emailInput = emailInput;
        this.pinEntry = pinEntry;
        this.removeButton = removeButton;
        this.actionLayout = actionLayout;
    }

    @NonNull
    public static EmailSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; with a null root the inflated view is not
        // attached to any parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EmailSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_email_setting and casts the library's result to this type.
        return (EmailSettingBinding)ViewDataBinding.<EmailSettingBinding>inflateInternal(inflater, R.layout.fragment_email_setting, root, attachToRoot, component);
    }

}
