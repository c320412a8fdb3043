/*
 * Abstract data-binding holder for the custom page layout. It exposes the back button, the content
 * container and the toolbar as typed fields. Its static inflate methods create the concrete
 * binding for R.layout.fragment_custom_page.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class FragmentCustomPageBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Each view argument is stored once in a final field. Callers therefore read the same view
     * instances for the whole life of the binding.
     */
    protected FragmentCustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton imageButton, LinearLayout linearLayout, Toolbar toolbar2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = imageButton;
        this.container = linearLayout;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static FragmentCustomPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so most callers only choose the parent and
        // whether to attach to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCustomPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The returned object is cast to this abstract type. Callers work with the fields above
        // without knowing the concrete subclass.
        return (FragmentCustomPageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_custom_page, root, attachToRoot, bindingComponent);
    }
}
