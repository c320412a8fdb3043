package com.garlevio.android.voicestorm;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiSettings;

/**
 * Web view client that reports the errors of a page load (network, HTTP and SSL) in one form, and
 * offers a retry when a page has not finished loading within a timeout. Certificate errors are
 * accepted only when the build or the debug settings allow invalid certificates.
 */
public class BaseWebViewClient extends WebViewClient {

    private static final String TAG = "BaseWebViewClient";
    private static final float DEFAULT_TIMEOUT_SECONDS = 30f;

    /**
     * One failed load: the failing URL with either a network error, an HTTP status or an SSL
     * error.
     */
    public static class CompositeError {
        public String url;
        public int errorCode;
        public CharSequence description;
        public int httpStatus;
        @Nullable
        public SslError sslError;

        @Override
        public String toString() {
            return "url: " + url + ", errorCode: " + errorCode + ", description: " + description
                    + ", httpStatus: " + httpStatus + ", sslError: " + sslError;
        }
    }

    /**
     * Told about failed loads and timeouts.
     */
    public interface ErrorListener {
        void onCompositeError(WebView webView, CompositeError error);

        void showRetryDialog(String url);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private ErrorListener errorListener;
    private float timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
    @Nullable
    private Runnable pendingTimeout;

    public void setErrorListener(@Nullable ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Sets how long a page may take to load before a retry is offered.
     */
    public void resetTimeoutSeconds(float seconds) {
        timeoutSeconds = seconds;
    }

    /**
     * A page started loading.
     */
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        cancelTimeout();
        pendingTimeout = () -> {
            pendingTimeout = null;
            if (errorListener != null) {
                errorListener.showRetryDialog(url);
            }
        };
        handler.postDelayed(pendingTimeout, (long) (timeoutSeconds * 1000));
        onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        cancelTimeout();
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            CompositeError composite = new CompositeError();
            composite.url = request.getUrl().toString();
            composite.errorCode = error.getErrorCode();
            composite.description = error.getDescription();
            dispatchError(view, composite);
        }
    }

    @Override
    @TargetApi(23)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) {
            CompositeError composite = new CompositeError();
            composite.url = request.getUrl().toString();
            composite.httpStatus = errorResponse.getStatusCode();
            composite.description = errorResponse.getReasonPhrase();
            dispatchError(view, composite);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
        if (DsApiSettings.getInstance().isAllowInvalidSsl() || "true".equals(BuildConfig.ALLOW_INVALID_SSL_CERT)) {
            sslHandler.proceed();
            return;
        }
        sslHandler.cancel();
        CompositeError composite = new CompositeError();
        composite.url = error.getUrl();
        composite.sslError = error;
        dispatchError(view, composite);
    }

    /**
     * A load failed: the retry timer stops. Subclasses that override this call super.
     */
    public void onCompositeError(WebView webView, CompositeError error) {
        cancelTimeout();
        Log.w(TAG, "onCompositeError: " + error);
    }

    private void dispatchError(WebView view, CompositeError error) {
        cancelTimeout();
        if (errorListener != null) {
            errorListener.onCompositeError(view, error);
        } else {
            onCompositeError(view, error);
        }
    }

    private void cancelTimeout() {
        if (pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }
}
