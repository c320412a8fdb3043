/*
 * Binds the fingerprint screen. Inflating fragment_fingerprint gives an instance with typed access
 * to the fingerprint icon and the status text. The two static inflate overloads are the entry
 * points, the shorter one supplying DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class FingerprintFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView fingerprintIcon;
    @NonNull
    public final DsTextView statusText;

    protected FingerprintFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView fingerprintIcon, DsTextView statusText,
            DsTextView messageText) {
        // The root and the observable-field count go to the base first; the view fields are final
        // and set once afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.fingerprintIcon = fingerprintIcon;
        this.statusText = statusText;
    }

    @NonNull
    public static FingerprintFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component. Use the deprecated overload only when a
        // specific component must be supplied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FingerprintFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<FingerprintFragmentBinding>inflateInternal(inflater, R.layout.fragment_fingerprint, root,
                attachToRoot, component);
    }
}
