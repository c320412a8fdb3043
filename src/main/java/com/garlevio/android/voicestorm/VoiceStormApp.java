/*
 * Application singleton that owns the JobManager for API jobs, the theme and accent colour, and a
 * queue of actions deferred until an activity is started. ActivityLifecycleTracker counts started
 * activities; the first start drains the queue, reconnects RelayClient and hands the launch intent
 * to DeepLinkRouter when logged in, applies managed restrictions, checks the minimum app version
 * when an auth token exists, and registers a restrictions-change receiver. The last stop resets
 * DeepLinkRouter and unregisters that receiver.
 */
package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.garlevio.android.voicestorm.d1.FeatureFlags;
import com.garlevio.android.voicestorm.deeplink.DeepLinkRouter;
import com.garlevio.android.voicestorm.messaging.MessagingFactory;
import com.garlevio.android.voicestorm.messaging.RelayClient;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiMethodsCommunity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.uipath.hq.garlevio.R;

import com.birbit.android.jobqueue.JobManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

public class VoiceStormApp extends Application {
  /**
   * Guarded by synchronizing on the list itself; filled by runWhenStarted and drained oldest first
   * by runPendingActions.
   */
  protected final List<Runnable> pendingActions = new LinkedList<>();

  private static VoiceStormApp instance;
  @StyleRes
  private static int themeRes = R.style.AppTheme;
  @ColorInt
  private static Integer accentColor;

  private BroadcastReceiver restrictionsReceiver;
  private JobManager apiClient;

  private AppState appState = new AppState();
  /**
   * Number of activities between onStart and onStop, e.g. A started gives 1, B started 2, A
   * stopped 1, B stopped 0, which triggers onLastActivityStopped.
   */
  public int startedActivityCount;
  /**
   * Wall-clock minutes of the last check that found no greater minimum version; 0 means no such
   * check yet.
   */
  private long lastVersionCheckMinutes = 0;

  public static VoiceStormApp fromActivity(final Activity activity) {
    return (VoiceStormApp) activity.getApplication();
  }

  @ColorInt
  public static Integer getAccentColor() {
    return accentColor;
  }

  public static VoiceStormApp getInstance() {
    return instance;
  }

  /**
   * Same as getInstance.
   */
  public static VoiceStormApp getAppContext() {
    return instance;
  }

  @NonNull
  @StyleRes
  public static Integer getThemeRes() {
    return themeRes;
  }

  /**
   * Reads the managed configuration; when it has no entries AuthStore is left as it is, otherwise
   * a missing DSDisableCopyPaste counts as false and a missing DSEmailClientPackageName as null.
   */
  private void applyRestrictions() {
    RestrictionsManager applicationRestrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
    if (applicationRestrictionsManager != null) {
      Bundle appRestrictions = applicationRestrictionsManager.getApplicationRestrictions();
      Log.i("RestrictionManager", "Restriction count = " + appRestrictions.size());
      if (appRestrictions.size() > 0) {
        AuthStore.setCopyPasteDisabled(appRestrictions.getBoolean("DSDisableCopyPaste", false));
        AuthStore.setEmailClientPackageName(appRestrictions.getString("DSEmailClientPackageName"));
      }
    }
  }

  /**
   * Removes and returns the oldest queued action under the lock, or null when the queue is empty.
   */
  private Runnable takePendingAction() {
    synchronized (pendingActions) {
      if (!pendingActions.isEmpty()) {
        return pendingActions.remove(0);
      }
    }
    return null;
  }

  public JobManager getApiClient() {
    return apiClient;
  }

  /**
   * Same as getApiClient.
   */
  public JobManager getJobManager() {
    return apiClient;
  }

  protected void initGlide() {
    ViewTarget.setTagId(R.id.glide_view_target_tag);
  }

  public boolean hasStartedActivities() {
    return startedActivityCount > 0;
  }

  public void onLastActivityStopped() {
    DeepLinkRouter.getInstance().reset();
    // Pairs with registerReceiver in onFirstActivityStarted, which runs each time the count rises
    // from zero.
    unregisterReceiver(restrictionsReceiver);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    FeatureFlags.setEnabled(true);

    if (FeatureFlags.isEnabled()) {
      FeatureFlags.init(this);
    }

    startedActivityCount = 0;

    // getInstance returns null until here, so anything called earlier in onCreate gets null from
    // it.
    instance = this;

    apiClient = MessagingFactory.from(this).createApiClient();

    initGlide();
    new SparseBooleanArray();

    restrictionsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        applyRestrictions();
      }
    };
    // Registered for the process lifetime; sendNotificationBroadcast reaches it through the local
    // broadcast manager.
    LocalBroadcastManager.getInstance(getInstance()).registerReceiver(new NotificationReceiver(), new IntentFilter(NotificationReceiver.ACTION));

    registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
  }

  @Override
  public void onTrimMemory(final int level) {
    // At TRIM_MEMORY_BACKGROUND or higher, deferred actions such as pending notification popups
    // are dropped, not run later.
    if (level >= Application.TRIM_MEMORY_BACKGROUND) {
      synchronized (pendingActions) {
        pendingActions.clear();
      }
    }
    ContentCache.onTrimMemory(level);
    super.onTrimMemory(level);
  }

  private void checkMinimumVersion(final Activity activity) {
    // Check at most once every 24 hours (1440 minutes)
    if (lastVersionCheckMinutes == 0 || System.currentTimeMillis() / 60000 - lastVersionCheckMinutes > 1440) {
      // On a background thread, fetches the community info and compares its Android minimumVersion
      // with the one held in DsApiSettings.
      Executors.newCachedThreadPool().execute(new Runnable() {
        @Override
        public void run() {
          final DsApiResponse<DsApiCommunity> responseCommunityInfo = DsApiMethodsCommunity.getCommunity(DsApiEnums.CommunityIncludesEnum.Info);
          DsApiUtilities.logResponseErrors("VoiceStormApp", "getMinimumVersion", responseCommunityInfo);
          if (DsApiUtilities.hasResult(responseCommunityInfo)) {
            if (activity != null) {
              final DsApiMobileAppInfo android = DsApiSettings.getInstance().getCommunity().mobileApps.android;
              final String latestVersion = responseCommunityInfo.result.info.mobileApps.android.minimumVersion;
              final String minimumVersion = android.minimumVersion;
              if (latestVersion != null && minimumVersion != null) {
                // When the fetched minimum is greater, the update dialog is shown on the UI thread
                // and no timestamp is saved, so the next first start checks again; otherwise
                // checks pause until over 1440 minutes pass, e.g. saved at 1000, checked again at
                // 2441.
                if (Utilities.isVersionGreater(latestVersion, minimumVersion)) {
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Utilities.showUpdateDialog(activity, android);
                    }
                  });
                } else {
                  lastVersionCheckMinutes = System.currentTimeMillis() / 60000;
                }
              }
            }
          }
        }
      });
    }
  }

  public AppState getAppState() {
    return appState;
  }


  public static void setThemeRes(@StyleRes int themeResId) {
    themeRes = themeResId;
  }

  /**
   * Returns whether the stored accent changed. A light colour also switches the theme to
   * AppTheme_Dark and is stored darkened by 0.3f, so passing the same light colour again yields
   * the stored darkened value and returns false; a later dark colour does not switch the theme
   * back.
   */
  public static boolean setAccentColor(@ColorInt Integer accent) {
    if (accent == null || accent.equals(accentColor)) {
      return false;
    }
    Integer previousAccent = accentColor;
    accentColor = accent;
    if (Utilities.isLightColor(accentColor)) {
      setThemeRes(R.style.AppTheme_Dark);
      accentColor = Utilities.darkenColor(accentColor, 0.3f);
    }
    return !accentColor.equals(previousAccent);
  }

  /**
   * Each action runs outside the lock, so an action may queue more work, which this same loop then
   * runs too.
   */
  protected void runPendingActions() {
    while (true) {
      Runnable action = takePendingAction();
      if (action == null) {
        break;
      }
      action.run();
    }
  }

  /**
   * Runs the action at once on the calling thread while an activity is started, else queues it for
   * the next first start.
   */
  public void runWhenStarted(Runnable action) {
    if (startedActivityCount > 0) {
      action.run();
    } else {
      synchronized (pendingActions) {
        pendingActions.add(action);
      }
    }
  }

  /**
   * Called before startedActivityCount is incremented, so during the drained actions
   * hasStartedActivities is false and runWhenStarted queues again, to be taken by the same loop.
   */
  public void onFirstActivityStarted(Activity activity) {
    runPendingActions();
    if (SessionManager.getInstance(this).isLoggedIn()) {
      if (!RelayClient.getInstance().isConnected()) {
        RelayClient.getInstance().reconnect();
      }
      DeepLinkRouter.getInstance().handleIntent(activity.getIntent());
    }
    applyRestrictions();

    if (!TextUtils.isEmpty(DsApiSettings.getInstance().getAuthToken())) {
      checkMinimumVersion(activity);
    }

    registerReceiver(restrictionsReceiver, new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));

  }

  class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
      if (startedActivityCount == 0) {
        onFirstActivityStarted(activity);
      }
      startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
      startedActivityCount--;
      if (startedActivityCount == 0) {
        onLastActivityStopped();
      }
    }
  }
}
