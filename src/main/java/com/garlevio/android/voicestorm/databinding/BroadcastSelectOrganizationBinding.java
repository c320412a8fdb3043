/*
 * Typed view holder for fragment_broadcast_select_organization that exposes a DsTextView title and
 * a ListView. Instances come from the static inflate methods, which let the data-binding library
 * inflate the layout and create the concrete subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class BroadcastSelectOrganizationBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView title;
    @NonNull
    public final ListView list;

    /**
     * Receives each view already resolved by the library, in the order the subclass passes them;
     * only title and list are kept as fields.
     */
    protected BroadcastSelectOrganizationBinding(Object _bindingComponent, View _root,
            int _localFieldCount, DsTextView title, DsTextView description, ListView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.list = list;
    }

    @NonNull
    public static BroadcastSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload takes an explicit
        // component instead.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BroadcastSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_broadcast_select_organization and casts the library's result
        // to this type.
        return (BroadcastSelectOrganizationBinding)ViewDataBinding.<BroadcastSelectOrganizationBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_organization, root, attachToRoot, component);
    }

}
