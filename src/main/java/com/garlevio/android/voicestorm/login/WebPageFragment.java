package com.garlevio.android.voicestorm.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.ClientCertRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.BaseWebViewClient;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MediaPickerFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.databinding.WebPageTitleBinding;
import com.garlevio.android.voicestorm.databinding.WebViewPopupBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

public class WebPageFragment
  extends BaseFragment
{
  public static final String FRAGMENT_TAG = WebPageFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Key for the WebView's current address in saved state; onCreateView falls back to the argument
   * url when the stored value is empty.
   */
  private static final String CURRENT_URL_KEY = FRAGMENT_TAG + ".CURRENT_URL";
  @Nullable
  private WebView webView;
  private ProgressLayout loadingLayout;
  private ProgressBar progressBar;
  /**
   * Last retry dialog shown by showRetryDialog; onPageStarted dismisses it when any new page
   * begins loading.
   */
  private AlertDialog alertDialog;
  private WebPageTitleBinding binding;
  private String url;
  /**
   * Set when a navigation goes to an inlineReturnUrl address; the next back press consumes it by
   * reloading the start address instead of going back.
   */
  private boolean addChannelPending;
  
  private void clearSessionCookies()
  {
    DsApiCommunitySettings communitySettings = DsApiSettings.getInstance().getCommunitySettings();
    // Cookies are flushed only when the community asks for FlushCookies or does not use persistent
    // authentication; otherwise the web session survives between loads.
    if ((communitySettings.getExternalAuthenticationBehavior() == DsApiEnums.ExternalAuthenticationBehaviorEnum.FlushCookies) || (!communitySettings.usePersistentAuthentication)) {
      WebViewUtils.clearCookies();
    }
  }
  
  private String getSsoLogoutUrl()
  {
    String ssoLogoutUrl = DsApiSettings.getInstance().getCommunitySettings().ssoLogoutUrl;
    // A null or empty setting yields null, so communities without an SSO logout address skip the
    // logout step entirely.
    if (!TextUtils.isEmpty(ssoLogoutUrl)) {
      return ssoLogoutUrl;
    }
    return null;
  }
  
  @CallbackKeep
  private void onPickImage(int resultCode, Uri data)
  {
    // Stays null on cancel or missing data, and a null answer tells the WebView that no file was
    // chosen.
    Uri[] result = null;
    if (resultCode == Activity.RESULT_OK)
    {
      if (data != null)
      {
        result = new Uri[] { data };
      }
      else {
        MessageDialogFragment.showAlert(getActivity(), ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_image), true);
      }
    }
    // The chooser callback is answered at most once and then dropped, so a later result cannot
    // reach a chooser that was already answered.
    if (filePathCallback != null) {
      filePathCallback.onReceiveValue(result);
      filePathCallback = null;
    }
  }
  
  private ValueCallback<Uri[]> filePathCallback;
  @CallbackKeep
  private void onPickImageBranch(int which)
  {
    MediaPickerFragment picker = MediaPickerFragment.getOrAddInstance(getFragmentManager());
    // The string names the method that receives the picker's result, so it must match onPickImage.
    FragmentCallback callback = createCallback("onPickImage");
    
    // Ids 4 and 5 are the branches onChooseImage registers: 4 picks an existing image and 5
    // captures a new one. Any other id is only logged.
    switch (which)
    {
      case 4: 
        picker.pickImage(callback);
        break;
      case 5: 
        picker.captureImage(true, callback);
        break;
      default: 
        Log.e(FRAGMENT_TAG, "onPickImage: unknown branch ID: " + which);
    }
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // The exact class comparison excludes subclasses of LoginActivity, and the log is posted only
    // when a calling activity class is known.
    if ((activity.getClass() == LoginActivity.class) && (((LoginActivity)getHostActivity()).getCallingActivityClass() != null))
    {
      String navigateOrigin = ((LoginActivity)getHostActivity()).getCallingActivityClass().getSimpleName();
      if (BaseActivity.nonNullBundle(getHostActivity().getIntent().getExtras()).containsKey("com.garlevio.android.voicestorm.Reason")) {
        // The Reason extra is appended in parentheses, so origin "X" with reason "r" is logged as
        // "X (r)".
        navigateOrigin = navigateOrigin + " (" + BaseActivity.nonNullBundle(getHostActivity().getIntent().getExtras()).getString("com.garlevio.android.voicestorm.Reason") + ")";
      }
      String activeSession = String.valueOf(!AccountStore.getSession(getContext()).isEmpty());
      String hasStartedActivities = String.valueOf(VoiceStormApp.getInstance().hasStartedActivities());
      DsApiUtilities.postIntegrationLog("Login Screen", "Navigated From", navigateOrigin, "Active Session", activeSession, "Foreground", hasStartedActivities);
    }
  }
  
  @CallbackKeep
  public void onChooseImage(View view)
  {
    // Offers the two branch ids handled in onPickImageBranch; the view argument is not used.
    BranchDialog.Builder builder = BranchDialog.newBuilder();
    builder.addBranch(R.string.pick_image_choose_image, 4);
    builder.addBranch(R.string.pick_image_take_photo, 5);
    builder.setCallback(createCallback("onPickImageBranch"));
    builder.show(getFragmentManager());
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    setHasOptionsMenu(true);
    View view;
    try
    {
      view = inflater.inflate(R.layout.fragment_web_page_title, container, false);
      if (view == null) {
        return null;
      }
      progressBar = view.findViewById(R.id.progress_bar_horizontal);
    }
    catch (Exception e)
    {
      Log.e(FRAGMENT_TAG, "Failed to inflate WebView", e);
      WebFragment.showErrorFragment(this);
      return null;
    }
    binding = WebPageTitleBinding.bind(view);
    binding.setProgress(VoiceStormApp.getAccentColor());
    loadingLayout = binding.progressLayout; 
    loadingLayout.setMessage(getString(R.string.progress_bar_loading));
    loadingLayout.show();
    webView = binding.webView;
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // Supporting multiple windows sends window.open requests to PopupChromeClient.onCreateWindow
    // instead of loading them in this view.
    webView.getSettings().setSupportMultipleWindows(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.setWebChromeClient(new PopupChromeClient());
    webView.setWebViewClient(new EmbeddedWebViewClient());
    webView.setOnKeyListener((v, keyCode, event) ->
    {
      // The back key is consumed only while the main WebView has history; otherwise it falls
      // through to the activity.
      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (webView.canGoBack()))
      {
        if (addChannelPending)
        {
          // Only the first "fromMobile=true" is extended, e.g. "...?fromMobile=true" becomes
          // "...?fromMobile=true&fromMobileAddChannel=true". If the substring is missing, the
          // start address reloads unchanged.
          webView.loadUrl(url.replaceFirst("fromMobile=true", "fromMobile=true&fromMobileAddChannel=true"));
          addChannelPending = false;
        }
        else
        {
          webView.goBack();
        }
        return true;
      }
      return false;
    });
    url = getFragmentArgs().getString("BUNDLE_URL");
    // The start address is mandatory, and a missing one fails fast with a RuntimeException.
    if (TextUtils.isEmpty(url)) {
      throw new RuntimeException("Must pass in url with key, BUNDLE_URL");
    }
    // A fresh start clears cookies before loading the start address. A re-created fragment reloads
    // the saved address, or the start address when the saved one is empty.
    if (savedInstanceState == null)
    {
      clearSessionCookies();
      webView.loadUrl(url);
    }
    else
    {
      String url = savedInstanceState.getString(CURRENT_URL_KEY);
      webView.loadUrl(TextUtils.isEmpty(url) ? this.url : url);
    }
    getHostActivity().applyThemeColors();

    // The community's translated name is shown in the app title, and onDestroy hides it again.
    String title = DsApiSettings.getInstance().getCommunity().translatedName;
    if (!TextUtils.isEmpty(title))
    {
      getAppState().title.setVisibility(View.VISIBLE);
      getAppState().title.setText(title);
    }
    return view;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    getAppState().title.setVisibility(View.GONE);
  }
  
  @Override
  public void onDestroyView()
  {
    // The WebView is torn down and cookies are cleared according to community settings whenever
    // the view goes away.
    WebViewUtils.destroyWebView(webView);
    clearSessionCookies();
    super.onDestroyView();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      // Up returns to the Accounts screen. onResume shows Up only when there is no current session
      // and at least one account is stored.
      NavigationHelper.launchScreen(getActivity(), NavigationHelper.ScreenTarget.Accounts, null);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    if (webView != null) {
      webView.onPause();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    if (bar != null) {
      bar.setDisplayHomeAsUpEnabled((AuthStore.getCurrentSession() == null) && (AccountStore.getAccountCount(getContext()) > 0));
    }
    if (webView != null) {
      webView.onResume();
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // An empty string is stored when there is no WebView, and onCreateView treats it as absent.
    outState.putString(CURRENT_URL_KEY, webView != null ? webView.getUrl() : "");
    super.onSaveInstanceState(outState);
  }
  
  private void openUrl(String url)
  {
    clearSessionCookies();
    LoginTaskFragment.getInstance(getFragmentManager()).handleWebLoginUri(url);
  }
  
  /**
   * The login page asks for a client certificate. This screen offers none, so the request is
   * declined; the certificate login screen chooses one.
   */
  @TargetApi(21)
  protected void onClientCertRequest(ClientCertRequest request)
  {
    request.cancel();
  }
  
  private boolean isInlineReturnUrl(@NonNull String url)
  {
    // Matches the marker anywhere in the address, including the query string.
    return url.contains("inlineReturnUrl");
  }
  
  private class PopupChromeClient extends WebChromeClient
  {
    private PopupChromeClient() {}
    
    @Override
    public void onCloseWindow(WebView window)
    {
      super.onCloseWindow(window);
      // Only popups created in onCreateWindow carry this id, and their tag holds the binding that
      // removePopup needs.
      if (window.getId() == R.id.web_view_popup_webview) {
        removePopup((WebViewPopupBinding)window.getTag());
      }
    }
    
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
      // Only windows requested by the main WebView become popups; a popup's own window.open is
      // refused by returning false.
      if (view.getId() != binding.webView.getId()) {
        return false;
      }
      // Inflated against progressLayout for layout parameters but attached only by addView below.
      final WebViewPopupBinding popup = WebViewPopupBinding.inflate(LayoutInflater.from(getContext()), binding.progressLayout, false);
      popup.closeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          removePopup(popup);
        }
      });
      popup.popupWebView.setWebViewClient(new WebViewClient());
      popup.popupWebView.getSettings().setJavaScriptEnabled(true);
      popup.popupWebView.getSettings().setDomStorageEnabled(true);
      // Sharing this chrome client lets the popup drive the same progress bar and reach
      // onCloseWindow when its page calls window.close.
      popup.popupWebView.setWebChromeClient(this);
      popup.popupWebView.setTag(popup);
      popup.popupWebView.setOnKeyListener(new View.OnKeyListener()
      {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event)
        {
          // Back first walks the popup's own history, then closes the popup itself; otherwise the
          // key goes unhandled.
          if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (popup.popupWebView.canGoBack()) {
              popup.popupWebView.goBack();
              return true;
            }
            if (popup.getRoot().getVisibility() == View.VISIBLE)
            {
              removePopup(popup);
              return true;
            }
          }
          return false;
        }
      });
      binding.progressLayout.addView(popup.getRoot());
      ((WebView.WebViewTransport)resultMsg.obj).setWebView(popup.popupWebView);
      // The transport hands the popup WebView to the opener, and sending the message lets the
      // requested page load into it.
      resultMsg.sendToTarget();
      
      return true;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
      super.onProgressChanged(view, newProgress);
      // Progress from the main view and from popups updates the same bar. Below 100 the bar is
      // shown; at 100 it fades out and the loading overlay is hidden.
      if ((newProgress < 100) && (progressBar.getVisibility() != View.VISIBLE)) {
        progressBar.setVisibility(View.VISIBLE);
      }
      progressBar.setProgress(newProgress);
      if (newProgress == 100)
      {
        // The fade animation needs a context, so a detached fragment just hides the bar.
        if (getContext() != null)
        {
          int animId = android.R.anim.fade_out;
          progressBar.setAnimation(AnimationUtils.loadAnimation(getContext(), animId));
        }
        progressBar.setVisibility(View.INVISIBLE);
        loadingLayout.hide();
      }
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
      // The chooser callback is kept until onPickImage answers the page with the picked image or null.
      WebPageFragment.this.filePathCallback = filePathCallback;
      WebPageFragment.this.onChooseImage(webView);
      
      return true;
    }
    
    private void removePopup(WebViewPopupBinding binding)
    {
      // The popup is detached, hidden and destroyed. This runs from the close button, the back key
      // and window.close.
      WebPageFragment.this.binding.progressLayout.removeView(binding.getRoot());
      binding.getRoot().setVisibility(View.GONE);
      binding.popupWebView.destroy();
    }
  }
  
  private class EmbeddedWebViewClient
    extends BaseWebViewClient
    implements BaseWebViewClient.ErrorListener
  {
    String pendingUrl;
    String logoutUrl;
    
    private EmbeddedWebViewClient()
    {
      setErrorListener(this);
    }
    
    @Override
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
      return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      if (url.startsWith("voicestorm://"))
      {
        webView.setVisibility(View.GONE);
        loadingLayout.hide();
        logoutUrl = getSsoLogoutUrl();
        if (!TextUtils.isEmpty(logoutUrl))
        {
          webView.loadUrl(logoutUrl);
          // The hand-off waits for onPageFinished to see the logout page complete.
          pendingUrl = url;
        }
        else
        {
          openUrl(url);
        }
        return true;
      }
      if (isInlineReturnUrl(url)) {
        // The flag stays set until the next back press, and the base client still decides how this
        // navigation proceeds.
        addChannelPending = true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
    
    @Override
    public void onPageStarted(String url)
    {
      if ((alertDialog != null) && (getActivity() != null)) {
        alertDialog.dismiss();
      }
    }
    
    @Override
    @TargetApi(21)
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request)
    {
      onClientCertRequest(request);
    }
    
    @Override
    public void onPageFinished(WebView webView, String url)
    {
      super.onPageFinished(webView, url);
      // Only the finish of the pending logout page continues. Comparing the original URL through
      // urlsMatch lets "…/logout/" match "…/logout", and every other page returns here.
      if ((logoutUrl == null) || (!urlsMatch(webView.getOriginalUrl(), logoutUrl))) {
        return;
      }
      WebPageFragment.this.openUrl(pendingUrl);
      // Both fields are cleared, so a later load of the logout page does not repeat the hand-off.
      pendingUrl = (logoutUrl = null);
    }
    
    @Override
    public void onCompositeError(WebView webView, BaseWebViewClient.CompositeError error)
    {
      Log.w("WebViewClient", "onCompositeError: " + error);
      super.onCompositeError(webView, error);
      loadingLayout.hide();
      // SSL failures escalate to LoginTaskFragment's error fragment, with the primary SSL error
      // code in the message; other errors only hide the loading overlay.
      if ((error != null) && (error.sslError != null)) {
        LoginTaskFragment.getInstance(getFragmentManager()).showErrorFragment(BundleBuilder.create(new String[] { "BUNDLE_ERROR", getString(R.string.error_webview_ssl_error, String.valueOf(error.sslError.getPrimaryError())) }).build());
      }
    }
    
    @Override
    public void showRetryDialog(final String url)
    {
      // The dialog is skipped when the fragment is detached. Retry calls resetTimeoutSeconds with
      // 2.0 and then reloads the failed address, while Cancel only closes the dialog.
      if (getContext() != null) {
        alertDialog = new CustomAlertDialogBuilder(getContext()).setMessage(getString(R.string.error_webview_request_timeout_error))
          .setCancelable(true)
          .setPositiveButton(getString(R.string.retry), (dialog, which) ->
          {
            resetTimeoutSeconds(2.0F);
            webView.loadUrl(url);
          })
          .setNegativeButton(getString(R.string.cancel), null)
          .show();
      }
    }
    
    // Compares two URLs, ignoring a single trailing slash on either
    private boolean urlsMatch(@Nullable String url1, @Nullable String url2)
    {
      // Equal values, including both null, match at once.
      if (Utilities.equalsNullSafe(url1, url2)) {
        return true;
      }
      // Only one slash is removed, so "a//" and "a" compare as "a/" and "a" and do not match,
      // while "a/" and "a" do.
      if ((url1 != null) && (url1.endsWith("/"))) {
        url1 = url1.substring(0, url1.length() - 1);
      }
      if ((url2 != null) && (url2.endsWith("/"))) {
        url2 = url2.substring(0, url2.length() - 1);
      }
      return Utilities.equalsNullSafe(url1, url2);
    }
  }
}
