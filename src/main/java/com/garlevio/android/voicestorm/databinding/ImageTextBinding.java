/*
 * Abstract base binding for an image-with-text layout; it passes the binding component, root and
 * local field count to ViewDataBinding and keeps no view references itself.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

public abstract class ImageTextBinding extends ViewDataBinding {
    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, DsTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
