/*
 * Abstract data-binding holder for a carousel post card. It exposes the card's container, its
 * image and its title text. The static inflate methods create the concrete binding for
 * R.layout.item_carousel_post, which makes it usable as an adapter item when attachToRoot is
 * false.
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

public abstract class ItemCarouselPostBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final DsTextView titleView;

    /**
     * The arguments arrive as container, image, title. A subclass must pass the views in that
     * order.
     */
    protected ItemCarouselPostBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, ImageView imageView, DsTextView dsTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = linearLayout;
        this.image = imageView;
        this.titleView = dsTextView;
    }

    @NonNull
    public static ItemCarouselPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, so adapter code only supplies the parent
        // and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCarouselPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_carousel_post and casts the registered binding to this abstract
        // type. A different binding class for that layout would raise ClassCastException here.
        return (ItemCarouselPostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_carousel_post, root, attachToRoot, bindingComponent);
    }
}
