/*
 * Shows either a remote URL or inline HTML in a WebView, chosen from fragment arguments that
 * newInstance requires at least one of. onCreate reads the arguments, then onCreateView inflates
 * the layout and setupWebView configures it before loading the content. That setup covers
 * JavaScript, DOM storage, zoom, a progress bar driven by the chrome client, back-key history,
 * downloads and optional long-click blocking. If inflation throws, the fragment replaces itself
 * with a text message describing the WebView package. A ChromeSetup and a WebViewClient may be
 * supplied before the view is created; setupWebView applies them.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.util.LongClickBlocker;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession;
import com.uipath.hq.garlevio.R;

public class WebFragment extends Fragment {
    /**
     * Takes precedence over htmlContent whenever it is non-empty and differs from the WebView's
     * current URL.
     */
    private String postUrl;
    private String htmlContent;

    private WebView webView;

    private CustomChromeClient chromeClient;

    private CustomChromeClient.ChromeSetup chromeSetup;

    private WebViewClient webViewClient;

    private void loadContent() {
        // The URL is loaded only when it is non-empty and differs from the current URL. Otherwise
        // non-empty HTML is loaded, including when the URL equals the current one.
        if (!TextUtils.isEmpty(postUrl) && !postUrl.equals(webView.getUrl())) {
            webView.loadUrl(postUrl);
        } else if (!TextUtils.isEmpty(htmlContent)) {
            // A null base URL with text/html and UTF-8 renders the string itself as the page.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }
    }

    public static CharSequence buildErrorMessage(Context context) {
        // The crash text is shown at normal size, followed at 70% size by either the installed
        // WebView version or a not-available note. The version, when found, is also logged.
        TextBuilder tb = new TextBuilder();
        tb.append(context.getString(R.string.error_webview_crash));
        PackageInfo info = getWebViewPackage(context);
        if (info != null) {
            Log.d("WebFragment", info.packageName + " version: "
                    + info.versionName + " (" + info.versionCode + ")");
            tb.pushSpan(new RelativeSizeSpan(0.7f));
            tb.append(context.getString(R.string.error_webview_crash_version,
                    info.versionName));
            tb.popSpan();
        } else {
            tb.pushSpan(new RelativeSizeSpan(0.7f));
            tb.append(context.getString(R.string.error_webview_crash_not_available));
            tb.popSpan();
        }
        return tb.build();
    }

    public static PackageInfo getWebViewPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up a fixed WebView package name; a missing package yields null instead of an
            // exception.
            return pm.getPackageInfo("com.google.android.webview",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    private void setupWebView(View view) {
        // With a null view nothing is configured and webView stays unassigned.
        if (view == null) {
            return;
        }

        webView = (WebView) view.findViewById(R.id.post_web_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The application context, not the activity, is captured for the fade-out animation inside
        // the chrome client.
        Context appContext = getActivity().getApplicationContext();
        progressBar.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // The progress bar is shown while progress is below 100 and faded out and hidden at 100.
        // It is also hidden while a full-screen custom view is up and shown again when that view
        // is hidden.
        chromeClient = new CustomChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress < 100 && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setAnimation(AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out));
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                progressBar.setVisibility(View.GONE);
            }
        };
        webView.setWebChromeClient(chromeClient);
        // chromeSetup is whatever setChromeSetup stored before this point, or null if it was never
        // called.
        chromeClient.setFullScreenListener(chromeSetup);
        // A client set through setWebViewClient is kept. Otherwise a default client that lets the
        // WebView load every link itself is created once and reused on later view creation.
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            };
        }
        webView.setWebViewClient(webViewClient);

        // Back presses navigate the page history while it has entries; returning false otherwise
        // lets the host handle back.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }

            return false;
        });

        // Downloads are handed to another app as a VIEW intent for the download URL.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        // Long clicks are blocked only for clickable WebViews, and only when the session store
        // disables them.
        if (webView.isClickable() && CommunitySession.AuthStore.isLongClickDisabled()) {
            webView.setOnLongClickListener(LongClickBlocker.create());
            webView.setLongClickable(false);
        }

        loadContent();
    }

    /**
     * Load URL only if given is not TextUtils.isEmpty and isn't already the current URL
     * in the WebView
     *
     * @param url URL as string
     */
    public void loadUrl(String url) {
        // webView is assigned in setupWebView, so this needs the view to have been created.
        if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from newInstance, and either value may be null.
        Bundle args = getArguments();
        if (args != null) {
            postUrl = args.getString("com.garlevio.android.voicestorm.PostUrl");
            htmlContent = args.getString("com.garlevio.android.voicestorm.HtmlContent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result;
        // Any exception from inflating the layout is logged, and the fragment replaces itself with
        // the error text. Returning null then leaves this fragment without a view.
        try {
            result = inflater.inflate(R.layout.fragment_web, container, false);
        } catch (Exception e) {
            Log.e("WebFragment", "Failed to inflate WebView",
                    e);
            showErrorFragment(this);
            result = null;
        }

        if (result == null) {
            return null;
        }

        setupWebView(result);
        return result;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view hierarchy; the next onCreateView sets up a new
        // one.
        WebViewUtils.destroyWebView(webView);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a failed inflation, after which setupWebView never ran.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    public static void showErrorFragment(Fragment fragment) {
        // Replaces the given fragment in its container id with a TextMessageFragment showing
        // buildErrorMessage, through a transaction committed asynchronously.
        fragment.getFragmentManager()
                .beginTransaction()
                .replace(fragment.getId(),
                        TextMessageFragment.newInstance(buildErrorMessage(
                                fragment.getContext())))
                .commit();
    }

    public static WebFragment newInstance(String postUrl, String htmlContent) {
        // At least one of the URL or the HTML must be non-empty; both are stored even when one of
        // them is null.
        if (TextUtils.isEmpty(postUrl) && TextUtils.isEmpty(htmlContent)) {
            throw new IllegalArgumentException(
                    "Needed argument isn't being passed to " + WebFragment.class.getName());
        }
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Establish the <code>ChromeSetup</code> instance that is used
     * when the WebView is initialized.
     * @param chromeSetup <code>ChromeSetup</code> instance.
     */
    public void setChromeSetup(CustomChromeClient.ChromeSetup chromeSetup) {
        // Must be called before onCreateView, since setupWebView reads it there.
        this.chromeSetup = chromeSetup;
    }

    /**
     * Set an optional web view client to override.
     * @param webViewClient WebViewClient
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        // A client set after the view exists is not applied to the current WebView, only to one
        // set up later.
        this.webViewClient = webViewClient;
    }
}
