/*
 * Binds the reporting-manager selection screen. Inflating
 * fragment_broadcast_select_reporting_manager gives an instance whose two public fields hold the
 * search box and the manager list, so callers reach them without lookups. The static inflate
 * overloads are the entry points. The shorter overload forwards to the component-taking one.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

public abstract class BroadcastReportingManagerSelectBinding extends ViewDataBinding {
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final RecyclerView managerList;

    protected BroadcastReportingManagerSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText searchEditText,
            RecyclerView managerList) {
        // The base constructor takes the root view and the count of observable fields. The two
        // view references are assigned after it and are final, so each refers to one view for the
        // binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.searchEditText = searchEditText;
        this.managerList = managerList;
    }

    @NonNull
    public static BroadcastReportingManagerSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BroadcastReportingManagerSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<BroadcastReportingManagerSelectBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_reporting_manager, root,
                attachToRoot, component);
    }
}
