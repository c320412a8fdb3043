/*
 * Binds to a Custom Tabs browser service and forwards tab visibility and page navigation events
 * from that service to a listener. bind() finds the provider package once and caches it, drops any
 * earlier connection, and then waits for the connection callback. That callback stores the client,
 * marks the helper bound, warms the browser up and opens a session. A disconnect clears all of
 * that state again. createBuilder() ties new intents to the session, and launchUrl() fills in the
 * cached package, a referrer and flags before launching. openInToolbar() is a static path that
 * uses no connection state.
 */
package com.garlevio.android.voicestorm.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.uipath.hq.garlevio.R;

public class CustomTabHelper {

  private static final String LOG_TAG = "CustomTabHelper";

  /**
   * Set only by the connection callback and cleared only on service disconnect, so it can outlive
   * unbind().
   */
  private CustomTabsClient client;
  private CustomTabsSession session;
  private CustomTabsServiceConnection connection;
  private CustomTabListener listener;
  /**
   * True from the moment the service connects until unbind() or a service disconnect.
   */
  private boolean bound;
  /**
   * Cached provider package; null makes the next bind() look it up again, and a failed bind or a
   * disconnect resets it to null.
   */
  private String customTabsPackage;

  public CustomTabHelper(CustomTabListener l) {
    listener = l;
  }

  /**
   * Needs a non-null client, so it is called only from the connection callback right after client
   * is stored.
   */
  private void createSession() {
    client.warmup(0L);
    CustomTabsCallback callback = new CustomTabsCallback() {
      @Override
      public void extraCallback(String callbackName, Bundle args) {
      }

      @Override
      public void onNavigationEvent(int navigationEvent, Bundle extras) {
        if (listener == null)
          return;
        switch (navigationEvent) {
          case CustomTabsCallback.TAB_SHOWN:
            Log.i(LOG_TAG, "customTabShown()");
            listener.onTabShown();
            break;
          case CustomTabsCallback.TAB_HIDDEN:
            Log.i(LOG_TAG, "customTabHidden()");
            listener.onTabHidden();
            break;
          // Failed and aborted navigations are dropped without telling the listener.
          case CustomTabsCallback.NAVIGATION_FAILED:
          case CustomTabsCallback.NAVIGATION_ABORTED:
            break;
          case CustomTabsCallback.NAVIGATION_STARTED:
            Log.i(LOG_TAG, "customTabPageStarted()");
            listener.onPageStarted();
            break;
          case CustomTabsCallback.NAVIGATION_FINISHED:
            Log.i(LOG_TAG, "customTabPageFinished()");
            listener.onPageFinished();
            break;
          default:
            Log.w(LOG_TAG, "onNavigationEvent: unrecognized event: " + navigationEvent);
            break;
        }
      }
    };
    session = client.newSession(callback);
  }

  public String findCustomTabsPackage(Context ctx) {
    // A null package list lets the library choose the default provider; the result is null when no
    // Custom Tabs provider is installed.
    return CustomTabsClient.getPackageName(ctx, null);
  }

  /**
   * unbind() clears the flag and the connection but not client, so both are checked.
   */
  public boolean isBound() {
    return client != null && bound;
  }

  public void unbind(Context ctx) {
    // With no connection there is nothing to unbind, so a second call does nothing.
    if (connection == null)
      return;
    ctx.unbindService(connection);
    connection = null;
    bound = false;
  }

  public boolean bind(final Context ctx) {
    if (customTabsPackage == null) {
      customTabsPackage = findCustomTabsPackage(ctx);
      if (customTabsPackage == null) {
        Log.w(LOG_TAG, "bindService: cannot find Custom Tabs service");
        return false;
      }
    }

    // The old connection is released first, because overwriting the field would leave it bound
    // with no reference left to unbind it.
    unbind(ctx);
    connection = new CustomTabsServiceConnection() {

      @Override
      public void onCustomTabsServiceConnected(final ComponentName name, final CustomTabsClient client) {
        Log.i(LOG_TAG, "onCustomTabsServiceConnected: " + name);
        CustomTabHelper.this.client = client;
        bound = true;
        createSession();
        if (listener != null)
          listener.onServiceConnected();
      }

      @Override
      public void onServiceDisconnected(final ComponentName name) {
        Log.i(LOG_TAG, "onServiceDisconnected: " + name);
        // The package is cleared too, so the next bind() looks up the provider again.
        connection = null;
        customTabsPackage = null;
        session = null;
        client = null;
        bound = false;
        if (listener != null) {
          listener.onServiceDisconnected2();
        }
      }
    };

    boolean boundOK = CustomTabsClient.bindCustomTabsService(ctx, customTabsPackage, connection);
    // On failure the fresh connection is discarded, and the package is reset so a later bind()
    // searches again.
    if (!boundOK) {
      connection = null;
      customTabsPackage = null;
    }
    return boundOK;
  }

  public CustomTabsIntent.Builder createBuilder() {
    // session is null before the service connects and after it disconnects, so the builder is not
    // tied to a session then.
    return new CustomTabsIntent.Builder(session);
  }

  public void launchUrl(Context ctx, CustomTabsIntent anIntent, String url) {
    // Default flags start the tab in a new task, keep it out of history and skip the transition
    // animation.
    launchUrlWithFlags(ctx, anIntent, url, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
      | Intent.FLAG_ACTIVITY_NO_ANIMATION);
  }

  @SuppressWarnings("WeakerAccess")
  public void launchUrlWithFlags(Context ctx, CustomTabsIntent anIntent, String url, int flags) {
    if (!TextUtils.isEmpty(anIntent.intent.getPackage())) {
      // do not override custom tabs provider if it has been set by other means.
    } else {
      // if package is not explicitly set, use the bound Custom Tabs package.
      anIntent.intent.setPackage(customTabsPackage);
    }
    anIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + ctx.getPackageName()));
    // setFlags replaces any flags the intent already carried, rather than adding to them.
    anIntent.intent.setFlags(flags);
    launchUri(ctx, anIntent, Uri.parse(url));
  }

  /**
   * Static path: it has no session and sets no package, so the system resolves which browser
   * handles the intent.
   */
  public static void openInToolbar(String url) {
    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder()
      .setToolbarColor(VoiceStormApp.getAccentColor())
      .setCloseButtonIcon(BitmapSizing.fromDrawable(VoiceStormApp.getInstance(), R.drawable.ic_arrow_back));
    CustomTabsIntent anIntent = customTabsIntent.build();
    anIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + VoiceStormApp.getInstance().getPackageName()));
    anIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
      | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    launchUri(VoiceStormApp.getInstance(), anIntent, Uri.parse(url));
  }

  private static void launchUri(Context ctx, CustomTabsIntent anIntent, Uri uri) {
    try {
      anIntent.launchUrl(ctx, uri);
    } catch (ActivityNotFoundException anfe) {
      Log.e(LOG_TAG, "encountered ActivityNotFoundException trying to launch uri: " + uri, anfe);
    }
  }

  public interface CustomTabListener {

    void onServiceConnected();

    void onTabShown();

    void onTabHidden();

    /**
     * onServiceDisconnected2 is the callback the connection's disconnect handler invokes after it
     * has cleared the helper's state.
     */
    void onServiceDisconnected2();

    void onPageStarted();

    void onPageFinished();
  }
}
