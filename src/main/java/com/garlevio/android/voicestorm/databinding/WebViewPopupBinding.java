/*
 * Binds the web view popup. Inflating include_web_view_popup gives typed access to the close
 * button, the popup's web view and its container. The static inflate overloads are the entry
 * points. The shorter one forwards with DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class WebViewPopupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final WebView popupWebView;
    @NonNull
    public final FrameLayout popupContainer;

    protected WebViewPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, WebView popupWebView,
            FrameLayout popupContainer) {
        // The three views are assigned after the base call and are final, so each refers to one
        // view for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.popupWebView = popupWebView;
        this.popupContainer = popupContainer;
    }

    @NonNull
    public static WebViewPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WebViewPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot works as in LayoutInflater. True adds the popup to root immediately; false
        // uses root only for layout parameters.
        return ViewDataBinding.<WebViewPopupBinding>inflateInternal(inflater, R.layout.include_web_view_popup, root,
                attachToRoot, component);
    }
}
