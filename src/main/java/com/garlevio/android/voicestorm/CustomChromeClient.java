package com.garlevio.android.voicestorm;

import android.view.View;
import android.webkit.WebChromeClient;

import androidx.annotation.Nullable;

/**
 * A web chrome client that hands a page's full-screen view (a playing video) to a
 * {@link ChromeSetup}, which shows it and later takes it away again.
 */
public class CustomChromeClient extends WebChromeClient {

    /**
     * Shows and hides a full-screen view.
     */
    public interface ChromeSetup {
        /**
         * Shows view full screen; returns false when it could not, and the page then leaves full
         * screen at once.
         */
        default boolean onEnterFullScreen(View view) {
            return false;
        }

        default void onExitFullScreen(View view) {
        }
    }

    @Nullable
    private ChromeSetup fullScreenListener;
    @Nullable
    private View customView;
    @Nullable
    private CustomViewCallback customViewCallback;

    public void setFullScreenListener(@Nullable ChromeSetup fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (fullScreenListener != null && fullScreenListener.onEnterFullScreen(view)) {
            customView = view;
            customViewCallback = callback;
        } else {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        View view = customView;
        CustomViewCallback callback = customViewCallback;
        customView = null;
        customViewCallback = null;
        if (view != null && fullScreenListener != null) {
            fullScreenListener.onExitFullScreen(view);
        }
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }
}
