/*
 * Abstract data-binding holder for a custom page item that consists of a single WebView. It
 * exposes that WebView, and its static inflate methods create the concrete binding for
 * R.layout.item_custom_page_web_view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class ItemCustomPageWebViewBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;

    /**
     * The WebView instance is fixed for the life of the binding, so settings applied to it persist
     * across uses of the same binding.
     */
    protected ItemCustomPageWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView2;
    }

    @NonNull
    public static ItemCustomPageWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCustomPageWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_custom_page_web_view and casts the resulting binding to this
        // type.
        return (ItemCustomPageWebViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_web_view, root, attachToRoot, bindingComponent);
    }
}
