/*
 * Binds the manager submission list screen. Inflating fragment_manager_submit_list gives typed
 * access to the results list, the search input and its clear button, and the container around the
 * managers. It also exposes a ScrollViewWithMaxHeight holding a flexbox of selected targets, the
 * title text and a header divider. Callers obtain an instance through the static inflate overloads
 * and then work with the public fields directly. The shorter overload supplies DataBindingUtil's
 * default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.google.android.flexbox.FlexboxLayout;
import com.uipath.hq.garlevio.R;

public abstract class ManagerSubmitListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final LinearLayout managerContainer;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ScrollViewWithMaxHeight scrollView;
    @NonNull
    public final FlexboxLayout selectedTargetsLayout;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final View headerDivider;

    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ImageView clearButton,
            LinearLayout managerContainer, EditText searchInput, ScrollViewWithMaxHeight scrollView, FlexboxLayout selectedTargetsLayout,
            DsTextView titleText, View headerDivider) {
        // The eight views are stored after the base call and are final. Every caller shares the
        // same references for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.clearButton = clearButton;
        this.managerContainer = managerContainer;
        this.searchInput = searchInput;
        this.scrollView = scrollView;
        this.selectedTargetsLayout = selectedTargetsLayout;
        this.titleText = titleText;
        this.headerDivider = headerDivider;
    }

    @NonNull
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot works as in LayoutInflater. When true, the layout is added to root. When
        // false, root only provides layout parameters and the caller adds the returned root view.
        return ViewDataBinding.<ManagerSubmitListBinding>inflateInternal(inflater, R.layout.fragment_manager_submit_list, root,
                attachToRoot, component);
    }
}
