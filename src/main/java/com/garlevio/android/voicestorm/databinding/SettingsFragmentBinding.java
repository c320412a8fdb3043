/*
 * Binds the settings screen. Inflating fragment_settings gives typed access to the general,
 * notifications, privacy and account section layouts, each a RelativeLayout that a caller reaches
 * directly. The static inflate overloads are the entry points. The shorter one supplies
 * DataBindingUtil's default component, and the four-argument one is deprecated.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout generalSection;
    @NonNull
    public final RelativeLayout notificationsSection;
    @NonNull
    public final RelativeLayout privacySection;
    @NonNull
    public final RelativeLayout accountSection;

    protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView appVersion, RelativeLayout generalSection,
            DsTextView openSettings, RelativeLayout notificationsSection, DsTextView openPrivacyPolicy, RelativeLayout privacySection,
            DsTextView openAccount, RelativeLayout accountSection) {
        // Section fields are assigned after the base call and are final, so each refers to one
        // view for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.generalSection = generalSection;
        this.notificationsSection = notificationsSection;
        this.privacySection = privacySection;
        this.accountSection = accountSection;
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned binding's root view itself. With true, the screen is added to root at once.
        return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.fragment_settings, root,
                attachToRoot, component);
    }
}
