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

/**
 * Base binding for the manager submit list. It exposes the list, search input, selected-manager
 * chips and empty text from fragment_manager_submit_list.
 */
public abstract class ManagerSubmitListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final ImageView submitIcon;
    @NonNull
    public final LinearLayout managerContainer;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ScrollViewWithMaxHeight listScrollView;
    @NonNull
    public final FlexboxLayout selectedManagersLayout;
    @NonNull
    public final DsTextView emptyText;

    /**
     * Every view argument is stored as-is. A subclass must pass them in this order, each matching
     * its field's type.
     */
    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView itemList, ImageView submitIcon,
            LinearLayout managerContainer, EditText searchInput, ScrollViewWithMaxHeight listScrollView, FlexboxLayout selectedManagersLayout,
            DsTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemList = itemList;
        this.submitIcon = submitIcon;
        this.managerContainer = managerContainer;
        this.searchInput = searchInput;
        this.listScrollView = listScrollView;
        this.selectedManagersLayout = selectedManagersLayout;
        this.emptyText = emptyText;
    }

    @NonNull
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. When attachToRoot is true, the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Deprecated overload. The component may be null, and root may be null when not attaching.
        return ViewDataBinding.<ManagerSubmitListBinding>inflateInternal(inflater, R.layout.fragment_manager_submit_list, root,
                attachToRoot, component);
    }
}
