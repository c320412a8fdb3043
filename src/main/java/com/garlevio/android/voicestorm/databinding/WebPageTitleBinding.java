/*
 * Attaches a binding to a view already inflated from fragment_web_page_title. It gives typed
 * access to that view's progress layout and web view. setProgress is left abstract, so a subclass
 * decides how a progress value reaches the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.uipath.hq.garlevio.R;

public abstract class WebPageTitleBinding extends ViewDataBinding {
    @NonNull
    public final ProgressLayout progressLayout;
    @NonNull
    public final WebView webView;

    protected WebPageTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressLayout progressLayout, WebView webView,
            ProgressBar webViewProgressbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressLayout = progressLayout;
        this.webView = webView;
    }

    public abstract void setProgress(@Nullable Integer progress);

    public static WebPageTitleBinding bind(@NonNull View root) {
        // Uses DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebPageTitleBinding bind(@NonNull View root, @Nullable Object component) {
        // The library creates the binding for fragment_web_page_title from the given root. The
        // cast assumes that layout's binding class extends this one.
        return (WebPageTitleBinding) ViewDataBinding.bind(component, root, R.layout.fragment_web_page_title);
    }
}
