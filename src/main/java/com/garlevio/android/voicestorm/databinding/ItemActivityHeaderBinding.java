/*
 * Abstract data-binding holder for a navigation header row. It exposes the container, the title
 * and the icon, and declares one bindable NavigationTabActivity.TabItem. It defines no inflate
 * helpers, so instances have to be created elsewhere, for example through DataBindingUtil with the
 * layout id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.activity.NavigationTabActivity;
import com.garlevio.android.voicestorm.customviews.DsTextView;

public abstract class ItemActivityHeaderBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final DsTextView titleView;

    @NonNull
    public final ImageView iconView;

    /**
     * The tab entry shown by this row. Only the concrete binding's setItem implementation writes
     * it.
     */
    @Bindable
    protected NavigationTabActivity.TabItem item;

    /**
     * Container, title and icon are stored in the order they are passed.
     */
    protected ItemActivityHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout, DsTextView dsTextView, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = frameLayout;
        this.titleView = dsTextView;
        this.iconView = imageView;
    }

    /**
     * Accepts null. What an absent item shows is decided by the concrete binding's
     * executeBindings.
     */
    public abstract void setItem(@Nullable NavigationTabActivity.TabItem tabItem);
}
