package com.garlevio.android.voicestorm.util;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.customviews.CustomWebView;

/**
 * Creates, releases and destroys the app's web views, and clears what web pages left behind.
 */
public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    /**
     * Adds a new web view that fills the container. Null when the device cannot create one, for
     * example while the system WebView is being updated.
     */
    @Nullable
    public static CustomWebView createWebView(ViewGroup container) {
        CustomWebView webView;
        try {
            webView = new CustomWebView(container.getContext());
        } catch (RuntimeException e) {
            Log.e(TAG, "createWebView failed", e);
            return null;
        }
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * Stops the page, and any media it plays, while keeping the view for reuse.
     */
    public static void releaseWebView(WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }

    /**
     * Takes the view out of its parent and destroys it. Null is ignored.
     */
    public static void destroyWebView(@Nullable WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }

    /**
     * Deletes the web storage (local storage, databases) of all pages.
     */
    public static void cleanUp() {
        WebStorage.getInstance().deleteAllData();
    }

    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
