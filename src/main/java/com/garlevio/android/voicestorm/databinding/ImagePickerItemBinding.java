/*
 * Binds one image picker cell. Inflating item_image_picker yields the checkbox, the image and the
 * overlay image as typed public fields, so a caller can update a cell without findViewById
 * lookups. Instances come from the static inflate overloads.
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

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.uipath.hq.garlevio.R;

public abstract class ImagePickerItemBinding extends ViewDataBinding {
    @NonNull
    public final DsApiCheckBox checkbox;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView overlay;

    protected ImagePickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, DsApiCheckBox checkbox, ImageView image,
            ImageView overlay) {
        // The three views are assigned once after the base call and are final, so a reused cell
        // keeps the same references.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.image = image;
        this.overlay = overlay;
    }

    @NonNull
    public static ImagePickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ImagePickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Each call inflates a new view tree and returns a new binding. With attachToRoot true,
        // the inflated cell is added to root at once.
        return ViewDataBinding.<ImagePickerItemBinding>inflateInternal(inflater, R.layout.item_image_picker, root,
                attachToRoot, component);
    }
}
