/*
 * Abstract data-binding holder for one quick link entry. It exposes the entry's container, its
 * icon and its label text. The static inflate methods create the concrete binding for
 * R.layout.item_quick_link.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class ItemQuickLinkBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final DsTextView labelView;

    /**
     * The arguments arrive as container, icon, label and are copied into the public final fields
     * in that order.
     */
    protected ItemQuickLinkBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, ImageView imageView, DsTextView dsTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = linearLayout;
        this.icon = imageView;
        this.labelView = dsTextView;
    }

    @NonNull
    public static ItemQuickLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, so callers only choose the parent and
        // whether to attach.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemQuickLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_quick_link and casts the registered binding to this abstract
        // type.
        return (ItemQuickLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quick_link, root, attachToRoot, bindingComponent);
    }
}
