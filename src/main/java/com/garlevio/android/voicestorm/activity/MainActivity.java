package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PerformanceTrace;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.databinding.SplashBinding;
import com.garlevio.android.voicestorm.deeplink.DeepLinkRouter;
import com.garlevio.android.voicestorm.deeplink.DeepLinkSession;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.fcm.MobileDeviceRegistrar;
import com.garlevio.android.voicestorm.fingerprint.FingerprintAuth;
import com.garlevio.android.voicestorm.fingerprint.FingerprintAuthProvider;
import com.garlevio.android.voicestorm.messaging.RelayClient;
import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.LanguageUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.uipath.hq.garlevio.R;

import com.birbit.android.jobqueue.JobManager;

import io.fabric.sdk.android.services.common.CommonUtils;

import org.parceler.Parcels;

public class MainActivity extends ErrorHandlingActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private static class DeepLink {
        /** raw URI */
        Uri uri;
        /** uri host such as "voicestorm://[authority]/..." */
        String authority;
        /** uri path such as "voicestorm://.../path?..." */
        String path;
        /**
         * Parsed from the "sphereId" query parameter; it stays 0 when that parameter is missing or
         * empty, and such a link is then treated as a sphere mismatch.
         */
        long sphereId;
        /**
         * Raw "postId" query value, or null when the link has none.
         */
        String postId;

        @Override
        public String toString() {
            // Used in the warning that routeStartup logs when the link's sphere differs from the
            // current one.
            return "uri: " + uri + ", authority: " + authority + ", path: " + path +
                    ", query: sphereId=" + sphereId + ", postId=" + postId;
        }
    }

    /** Lazily created fingerprint helper */
    private FingerprintAuth fingerprintHelper;


    /**
     * Returns true only when this method has already taken over navigation, either by starting the
     * fingerprint screen for request 106 or by routing as logged out after a failure;
     * startupTaskComplete calls routeStartup only on false. A status code below zero skips the
     * launch and returns false even when a fingerprint is required.
     */
    private boolean startFingerprintIfNeeded(int loginResult) {
        boolean biometricEnabled = false;
        try {
            // Read first and kept outside the checks so the catch block knows whether biometrics
            // were switched on when a later check threw.
            biometricEnabled = isBiometricEnabled();
            if (biometricEnabled && isFingerprintAvailable()) {
                if (isFingerprintRequired()) {
                    // Example: code 0 starts the fingerprint screen, while code -3 falls through
                    // to return false, so the caller routes as usual.
                    if (0 <= loginResult) {
                        Log.d("MainActivity", "startupTaskComplete: launching fingerprint activity");
                        // The launch intent's extras are forwarded so they are still available
                        // after the fingerprint step; the outcome arrives in onActivityResult
                        // under request code 106.
                        Bundle args = getIntent().getExtras();
                        startActivityForResult(
                                NavigationHelper.createIntent(this, NavigationHelper.ScreenTarget.Fingerprint,
                                        args, Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                106);
                        return true;
                    }
                } else {
                    // not logged in or no fingerprints enrolled
                    disableBiometrics();
                }
            }
        } catch(Exception ex) {
            // A failure after biometrics were found enabled clears the session and routes with
            // sphere 0 and code -3, the same path as a cancelled fingerprint. A failure while
            // reading the setting leaves biometricEnabled false and only logs.
            if (biometricEnabled) {
                // biometric lock could not be evaluated: move on as logged out
                Log.e("MainActivity", "checkFingerprint (clearing session)", ex);
                SessionManager.clearSession(this);
                routeWithSphere(0, -3);
                return true;
            }
            Log.e("MainActivity", "checkFingerprint (returning false)", ex);
        }
        return false;
    }

    /**
     * Creates the helper on first use and caches it in fingerprintHelper. Every caller checks
     * isMarshmallowOrLater before reaching here, which this API-23 annotation requires.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private FingerprintAuth getFingerprintHelper() {
        if (null == fingerprintHelper) {
            fingerprintHelper = FingerprintAuthProvider.create(this);
        }
        return fingerprintHelper;
    }

    /**
     * Returns EXTRA_TEXT only for ACTION_SEND intents; any other action, a missing extra or no
     * intent yields null.
     */
    @Nullable
    private String getSharedText() {
        String result = null;
        Intent intent = getIntent();
        if (null != intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                Bundle extras = intent.getExtras();
                if (null != extras && extras.containsKey(Intent.EXTRA_TEXT)) {

                    result = extras.getString(Intent.EXTRA_TEXT);
                }
            }
        }
        return result;
    }

    /**
     * True on API 23 and above, the level the fingerprint helper needs.
     */
    private static boolean isMarshmallowOrLater() {
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }

    /**
     * Comes from the server-provided app settings, not from a per-user flag.
     */
    private boolean isBiometricEnabled() {
        return DsApiSettings.getInstance().getAppSettings().enableBiometricAuthentication;
    }

    @SuppressWarnings("deprecation")
    private boolean isFingerprintRequired() {
        final boolean loggedIn = DsApiCurrentUser.getInstance().isLoggedIn();
        // The && chain short-circuits, so the helper is not created for a logged-out user or on a
        // device below API 23.
        return loggedIn && (isMarshmallowOrLater() && getFingerprintHelper().hasEnrolledFingerprints());
    }

    private boolean isFingerprintAvailable() {
        // The API check runs first so the helper is never built on older devices.
        return isMarshmallowOrLater() && getFingerprintHelper().isHardwareAvailable();
    }

    /**
     * The app lock, when enabled, applies only to devices that CommonUtils.isRooted reports as
     * rooted.
     */
    private boolean needsAppLock() {
        return CommonUtils.isRooted(this);
    }

    private void openHome() {
        NavigationHelper.launchScreen(this, NavigationHelper.ScreenTarget.Home);
    }

    /**
     * Checks the sources in a fixed priority: FCM notification, post-id extra, app link, shared
     * text, deep link, then home. Each branch ends in finish() except shared text, which returns
     * early.
     */
    private void routeStartup() {
        boolean fcmNotification = DsApiFcmListenerService.hasNotificationId(getIntent());
        if (fcmNotification) {
            Bundle args = getIntent().getExtras();
            if (null != args) {
                // A notification that carries a type also asks the target screen to open the live
                // stream.
                if (DsApiFcmListenerService.hasNotificationType(getIntent())) {
                    args.putBoolean("com.garlevio.android.voicestorm.OpenLiveStream", true);
                }
                // The target screen is derived from the notification extras; NEW_TASK and
                // CLEAR_TASK replace the whole task stack.
                final NavigationHelper.ScreenTarget screen = DsApiFcmListenerService.getActivityDestination(args);
                NavigationHelper.navigate(this, screen, args,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                openHome();
            }
        } else if (PostTaskFragment.hasPostIdExtra(this)) {
            NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.ViewPostFull,
                    getIntent().getExtras(),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent())) {
            if (null != getIntent()) {
                // The app-link bundle must name a ScreenTarget constant under the NavigationTo
                // key; valueOf matches the constant name exactly.
                Bundle linkArgs = getIntent().getBundleExtra("BUNDLE_APP_LINK_ARGS");

                NavigationHelper.openScreen((Context) this,
                        NavigationHelper.ScreenTarget.valueOf(linkArgs.getString("com.garlevio.android.voicestorm.NavigationTo")),
                        linkArgs);
            }
        } else {

            // Shared text is checked before any deep link, so an ACTION_SEND intent never reaches
            // parseDeepLink here.
            final String sharedText = getSharedText();
            if (!TextUtils.isEmpty(sharedText)) {

                handleSharedText(sharedText);
                // Skips finish() because handleImportedPost finishes the activity once the
                // asynchronous import reports back.
                return;
            }

            DeepLink deepLink = parseDeepLink(getIntent());
            if (null != deepLink) {
                // A link is honoured only if its sphere is positive and equals the current sphere.
                // Example: sphereId=12 while the current sphere is 7, or a link with no sphereId
                // (0), opens Home instead.
                if (0 < deepLink.sphereId && deepLink.sphereId == DsApiSettings.getInstance().getCurrentSphereId()) {
                    handleDeepLink(deepLink);
                } else {
                    Log.w(TAG, "startupTaskComplete: sphere IDs do NOT match: " + deepLink);
                    NavigationHelper.launchScreen(this, NavigationHelper.ScreenTarget.Home);
                }

            } else {
                openHome();
            }
        }
        // Takes the splash screen off the back stack once the next screen has been started.
        finish();
    }

    /**
     * Writes fixed build strings under the "Build" tag, then the user agent of the current
     * community session.
     */
    private void logAppInfo() {
        Log.i("Build", getString(R.string.app_name) + " 20.4.0 (144)");

        Log.i("Build", "    release/customClient");
        Log.i("Build", "    com.example.client.app");
        Log.i("Build", "    Client-2020-3-23-1");
        Log.i("Build", "    ALLOW_INVALID_SSL_CERT: false");
        Log.i("Build", "    CUSTOM_COMMUNITY: community.example");
        Log.i("Build", "    ENABLE_SCREENSHOT_PROTECTION: false");
        String userAgent = SessionManager.fromContext(this).getCommunitySession().getUserAgent();
        Log.i("Build", "    User agent: " + userAgent);

    }

    /**
     * Writes manufacturer, model, OS level and screen size under the "Device" tag; the screen
     * label comes from the R.string.screen resource.
     */
    private void logDeviceInfo() {
        Log.i("Device", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT);
        Log.i("Device", "    Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);

        DisplayMetrics metrics = Utilities.getRealDisplayMetrics(this);
        Log.i("Device", "    Screen: " + metrics.widthPixels + "x" + metrics.heightPixels + " (" + getString(R.string.screen) + "), density: " + metrics.density + " (" + metrics.densityDpi + " dpi)");
    }

    /**
     * Runs the startup job on the app's JobManager, off the UI thread; the job's result returns
     * through the TargetCallback.
     */
    @CallbackKeep
    private void startup(long sphereId, long userId) {
        // clear any cached deep links
        DeepLinkRouter.getInstance().reset();

        JobManager jobQueue = VoiceStormApp.fromActivity(this).getApiClient();
        // The string must match the startupTaskComplete method name, so rename both together.
        // userId is passed ahead of the job's own arguments (sphereId, status).
        TargetCallback callback = TargetCallback.create(this, "startupTaskComplete");
        callback.addArgument(userId);
        // addJobInBackground enqueues without blocking onCreate, so the splash stays visible while
        // the job runs.
        jobQueue.addJobInBackground(new StartupJob(sphereId, userId, callback));
    }

    /**
     * Clears the session and stops any in-flight fingerprint operation
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private void resetFingerprintState() {
        // The session is cleared before listening stops, so a late fingerprint callback finds no
        // session to resume.
        SessionManager.clearSession(this);
        getFingerprintHelper().stopListening();
    }

    /**
     * Make sure this version of the app is allowed to function
     *
     * @return true if app needs update and further startup steps should be cancelled
     */
    private boolean checkMinimumAppVersion() {
        // Version limits come from the Android entry of the server app info, which must already be
        // loaded when startupTaskComplete runs.
        DsApiMobileAppInfo versions = DsApiSettings.getInstance().getAppInfo().mobileApps.android;

        boolean minVersionOk = true;
        PackageInfo pInfo = AccountStore.getPackageInfo(this);
        String curVersion = pInfo.versionName;
        // An empty or null minimum version skips the check, and the method returns false so
        // startup goes on.
        if (!TextUtils.isEmpty(versions.minimumVersion)) {
            try {
                // minVersionOk is the negation of isVersionGreater(minimum, current).
                minVersionOk = !Utilities.isVersionGreater(versions.minimumVersion, curVersion);
            } catch (Exception ex) {
                Log.e(TAG, "Exception when checking version", ex);
                // A version string that cannot be compared counts as too old, so the update dialog
                // still appears.
                minVersionOk = false;
            }

            if (!minVersionOk) {
                Utilities.showUpdateDialog(this, versions);
            }
        }

        // Inverted so that true means stop: startupTaskComplete returns at once when this is true.
        return !minVersionOk;
    }

    /**
     * Called after a successful fingerprint check to record the biometric login in a background
     * job; it does not change the session.
     */
    public void loginBiometric(@NonNull String email, long userId) {
        VoiceStormApp.fromActivity(this)
                .getApiClient()
                .addJobInBackground(new BiometricLoginJob(email, userId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle args;
        long sphereId;
        int loginResult;
        String homeUpActivity;
        switch (requestCode) {
            // Result from onboarding: on success it opens login with the returned extras, and in
            // every case the splash finishes.
            case 105:
                if (resultCode == RESULT_OK) {
                    // data may be null on RESULT_OK, so login is then opened without arguments.
                    args = data != null ? data.getExtras() : null;
                    if (null != args) {
                        // hand off the "CallingActivity" so the login knows what screen opened it for the result
                        args.putSerializable("com.garlevio.android.voicestorm.CallingActivity", OnboardingActivity.class);
                    }
                    NavigationHelper.openScreen((Context) this, NavigationHelper.ScreenTarget.Login, args);
                }
                finish();
                break;
            // Result from the fingerprint screen. Any result code other than OK or CANCELED does
            // nothing and leaves this activity open.
            case 106:
                switch (resultCode) {
                    case RESULT_OK:
                        DsApiCurrentUser user = DsApiCurrentUser.getInstance();
                        // Success records the biometric login and then continues to the normal
                        // startup destination.
                        loginBiometric(user.getEmail(), user.getUserId());
                        routeStartup();
                        break;
                    case RESULT_CANCELED:
                        // user cancelled fingerprint request
                        // move on as logged out
                        if (isMarshmallowOrLater()) {
                            // The helper exists only on API 23 and above, so the reset is guarded
                            // the same way.
                            resetFingerprintState();
                        }
                        // Continues as logged out with sphere 0 and code -3, the same values as
                        // the failure path in startFingerprintIfNeeded.
                        routeWithSphere(0, -3);
                        break;
                }
                break;
            // Result from the public feed: cancel closes the app's entry screen, and OK means the
            // user asked to log in.
            case 107:
                args = null;
                switch (resultCode) {
                    case RESULT_CANCELED:
                        finish();
                        break;
                    case RESULT_OK:
                        // On RESULT_OK the returned data and its extras are read without null
                        // checks.
                        sphereId = data.getExtras().getLong("com.garlevio.android.voicestorm.SphereId");
                        loginResult = data.getExtras().getInt("com.garlevio.android.voicestorm.loginResult");
                        homeUpActivity = data.getExtras().getString("com.garlevio.android.voicestorm.HomeUpActivity");
                        String postId = data.getExtras().getString("com.garlevio.android.voicestorm.PostId");

                        // Sphere 0 falls back to the current sphere. If that is not positive
                        // either, args stays null and login opens with no arguments.
                        if (0 == sphereId) {
                            sphereId = DsApiSettings.getInstance().getCurrentSphereId();
                        }
                        if (0 < sphereId) {
                            Log.i(TAG, "log in to current account sphere");
                            BundleBuilder builder = BundleBuilder.create()
                                    .put("com.garlevio.android.voicestorm.SphereId", sphereId)
                                    .put("com.garlevio.android.voicestorm.loginResult", loginResult)
                                    .put("com.garlevio.android.voicestorm.HomeUpActivity", homeUpActivity)
                                    .put("com.garlevio.android.voicestorm.MainIntent", data);
                            // postId is added even when it is null.
                            builder.put("com.garlevio.android.voicestorm.PostId", postId);
                            args = builder.build();
                        }

                        if (null != args) {
                            args.putSerializable("com.garlevio.android.voicestorm.CallingActivity", PublicFeedActivity.class);
                        }
                        NavigationHelper.openScreen((Context) this, NavigationHelper.ScreenTarget.Login, args);
                        finish();
                        break;
                }
                break;
            default:
                // nop for unknown requests
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app lock is on and the device is rooted, the activity closes before any layout
        // is shown.
        if (AuthStore.isAppLockEnabled()) {
            if (needsAppLock()) {
                finish();
                return;
            }
        }

        // Both startup traces start only when there is no access token yet.
        if (DsApiCurrentUser.getInstance().getAccessToken() == null) {
            PerformanceTrace.startTrace("alreadyLoggedInStartupTrace");
            PerformanceTrace.startTrace("showLoginDialogStartupTrace");
        }

        // 0 means no target sphere or user; later checks treat sphere 0 as "use the stored or
        // current sphere".
        long sphereId = 0;
        long userId = 0;
        try {
            if (DsApiFcmListenerService.hasNotificationId(getIntent())) {
                Intent intent = getIntent();
                if (null != intent) {
                    Bundle args = intent.getExtras();
                    if (null != args) {
                        // Notification extras carry the IDs as strings. A bad sphereId escapes to
                        // the outer catch, which resets it to 0, while a bad userId is caught here
                        // and stays 0.
                        sphereId = Long.parseLong(args.getString("com.garlevio.android.voicestorm.SphereId"));
                        try {
                            userId = Long.parseLong(args.getString("com.garlevio.android.voicestorm.UserId"));
                        } catch (Exception innerEx) {
                            // userId stays 0
                        }
                    }
                }
            } else if (PostTaskFragment.hasPostIdExtra(this)) {
                Intent intent = getIntent();
                if (null != intent) {
                    Bundle args = intent.getExtras();
                    if (null != args) {
                        sphereId = Long.parseLong(args.getString("com.garlevio.android.voicestorm.SphereId"));
                        try {
                            userId = Long.parseLong(args.getString("com.garlevio.android.voicestorm.UserId"));
                        } catch (Exception innerEx) {
                            // userId stays 0
                        }
                    }
                }
            } else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent())) {
                if (null != getIntent()) {
                    // App-link extras are read as longs with -1 as the default, so a missing extra
                    // gives -1 rather than 0.
                    sphereId = getIntent().getLongExtra("com.garlevio.android.voicestorm.SphereId", -1);
                    try {
                        userId = getIntent().getLongExtra("com.garlevio.android.voicestorm.UserId", -1);
                    } catch (Exception innerEx) {
                        userId = 0;
                    }
                }
            } else {
                // A non-numeric sphereId in the link throws out of parseDeepLink and ends in the
                // outer catch, leaving sphere 0.
                DeepLink deepLink = parseDeepLink(getIntent());
                if (null != deepLink) {
                    sphereId = deepLink.sphereId;
                }
            }
        } catch (Exception ex) {
            sphereId = 0;
        }
        // The splash layout is set before any routing, so the logo binding exists for the check
        // below.
        SplashBinding binding = DataBindingUtil.setContentView(this, R.layout.splash);

        // AccountStore must be initialized before the last sphere ID can be read from it.
        AccountStore.initialize(VoiceStormApp.getInstance());
        long attemptedSphereIb = AccountStore.getLastSphereId(VoiceStormApp.getInstance());
        // A stored sphere means startup runs. The logo shows only when the target is unset or
        // matches: stored 5 with target 0 or 5 shows it, while target 9 does not, though startup
        // still runs with 9.
        if (0 != attemptedSphereIb) {
            if (0 == sphereId || attemptedSphereIb == sphereId) {
                ImageLoader.loadAppLogo(binding.appLogo);
            }
            startup(sphereId, userId);
        } else {
            // With no stored sphere, the startup job is skipped and routing goes straight to feed,
            // login or onboarding with code -3.
            routeWithSphere(sphereId, -3);
        }
        logDeviceInfo();
        logAppInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the app-state registry.
        VoiceStormApp.getInstance().getAppState().unregister(this);
    }

    /**
     * This method should be called back from the StartupJob by means of the TargetCallback object
     */
    @CallbackKeep
    public void startupTaskComplete(long loginSphereId, long userId, SessionManager.SessionStatus sessionStatus) {
        // Status -4 sends the errors to handleApiErrors with a callback naming startup so it can
        // be run again; no routing happens in this case.
        if (sessionStatus.code == -4) {
            ActivityCallback callback = new ActivityCallback("startup");
            callback.setArgs(new Object[]{userId, loginSphereId});
            handleApiErrors(false, null, callback, sessionStatus.errors);
            return;
        }
        // Device registration and locale setup run for every other status, before the version
        // check.
        MobileDeviceRegistrar.register(this, null);

        LanguageUtils.refreshLocale(this);
        LanguageUtils.initLanguage(this);

        SessionManager session = SessionManager.fromContext(this);
        // The deep-link session starts only when there is a logged-in community session to
        // identify it.
        if (session.isLoggedIn()) {
            DeepLinkSession.start(session.getCommunitySession().getCommunityId(), session.getCurrentUser().getUserId());
        }

        // If the app is too old, the update dialog is already shown and routing stops here.
        if (checkMinimumAppVersion()) {
            return;
        }

        if (!session.isLoggedIn()) {
            // Logged out: route to the feed or login, then close the live event connection, since
            // no user session can use it.
            routeWithSphere(userId, sessionStatus.code);

            // close live event connection
            RelayClient.getInstance().closeConnection();
        } else {
            // Logged in: pending deep links are handed to the router and the relay connection
            // restarts before the fingerprint or routing step.
            DeepLinkRouter.getInstance().handleIntent(getIntent());

            RelayClient.getInstance().reconnect();

            if (!startFingerprintIfNeeded(sessionStatus.code)) {
                routeStartup();
            }
        }
    }

    /**
     * Builds the login arguments in one of two ways and then opens onboarding or login. Code -1
     * with a positive sphere makes that sphere current and passes the launch intent along;
     * otherwise the current sphere is used, and args stays null if it is not positive.
     */
    private void openLoginOrOnboarding(long sphereId, int loginResult) {
        Bundle args = null;
        if (loginResult == -1 && 0 < sphereId) {
            Log.i(TAG, "login sphere not found");
            DsApiSettings.getInstance().setCurrentSphereId(sphereId);
            args = BundleBuilder.create()
                    .put("com.garlevio.android.voicestorm.SphereId", sphereId)
                    .put("com.garlevio.android.voicestorm.MainIntent", getIntent())
                    .put("com.garlevio.android.voicestorm.loginResult", loginResult)
                    .build();
        } else {
            sphereId = DsApiSettings.getInstance().getCurrentSphereId();
            if (0 < sphereId) {
                Log.i(TAG, "log in to current account sphere");
                args = BundleBuilder.create()
                        .put("com.garlevio.android.voicestorm.SphereId", sphereId)
                        .put("com.garlevio.android.voicestorm.loginResult", loginResult)
                        .build();
            }
        }

        // Onboarding runs only when both stores call for it; its result returns under 105, so the
        // activity does not finish here.
        if (AccountStore.shouldShowOnboarding(this) && AuthStore.needsOnboarding()) {
            Log.i(TAG, "starting on-boarding ");
            startActivityForResult(
                    NavigationHelper.createIntent(this, NavigationHelper.ScreenTarget.Onboarding,
                    args, Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    105);
        } else {
            Log.i(TAG, "starting login ");
            // The calling activity and the login reason are added only when args exist;
            // SessionManager turns the result code into the reason string.
            if (null != args) {
                // hand off the "CallingActivity" so the login knows what screen opened it for the result
                args.putSerializable("com.garlevio.android.voicestorm.CallingActivity", MainActivity.class);
                // hand off reason we're going to the login screen
                args.putString("com.garlevio.android.voicestorm.Reason", SessionManager.getLoginReason(loginResult));
            }
            NavigationHelper.openScreen((Context) this, NavigationHelper.ScreenTarget.Login, args);
            // Login is opened without waiting for a result, so the splash finishes right away.
            finish();
        }
    }

    /**
     * A loaded auth store with a token opens the public feed; anything else goes to login or
     * onboarding with the given code.
     */
    private void routeWithSphere(long sphereId, int loginResult) {
        if (null != AuthStore.getAuthToken() && AuthStore.isLoaded()) {
            openPublicFeed(sphereId);
        } else {
            openLoginOrOnboarding(sphereId, loginResult);
        }
    }

    /**
     * Updates the biometric flags and cancels the fingerprint helper.
     */
    private void disableBiometrics() {
        // Clears the user flag and the stored biometric lock, then cancels the helper. The only
        // caller reaches this after isFingerprintAvailable has created fingerprintHelper.
        if (isMarshmallowOrLater()) {
            DsApiCurrentUser.getInstance().setBiometricEnabled(false);
            AccountStore.setBiometricLock(this, false);
            fingerprintHelper.cancel();
        }
    }

    /**
     * Runs from the PostImportCache observer. A result opens SubmitPost marked as a share, while a
     * failure sets CANCELED and shows an error toast; both paths finish the activity.
     */
    private void handleImportedPost(String postUrl, DsApiResponse<DsApiPostImport> importResponse) {
        if (DsApiUtilities.hasResult(importResponse)) {
            Bundle args = BundleBuilder.create()
                    .put("com.garlevio.android.voicestorm.ShareIntentFlag", true)
                    .put("com.garlevio.android.voicestorm.PostUrl", postUrl)
                    .put("com.garlevio.android.voicestorm.Post", Parcels.wrap(importResponse.result))
                    .build();
            NavigationHelper.openScreen((Context) this, NavigationHelper.ScreenTarget.SubmitPost, args);
        } else {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, R.string.submit_post_import_error_default, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Opens the public feed for the given sphere and waits for its result under 107; this activity
     * stays alive until that result arrives.
     */
    private void openPublicFeed(long sphereId) {
        Bundle args = BundleBuilder.create()
                .put("com.garlevio.android.voicestorm.SphereId", sphereId)
                .build();
        Log.i(TAG, "start public news feed");

        startActivityForResult(
                NavigationHelper.createIntent(this, NavigationHelper.ScreenTarget.PublicFeed, args, Intent.FLAG_ACTIVITY_CLEAR_TOP),
                107);
    }

    /**
     * Background job that reports a biometric login event to the server; any response errors are
     * only logged.
     */
    private static class BiometricLoginJob extends ActionCallback {

        @NonNull
        private String userEmail;
        private long userId;

        public BiometricLoginJob(@NonNull String email, long userId) {
            userEmail = email;
            this.userId = userId;
        }

        @Override
        public void execute() {
            // The event is tagged with an Android source and an organic reason, with no extra
            // payload.
            DsApiUtilities.logResponseErrors("BiometricJob", "postEventLoginBiometric",
                    DsApiEndpoints.trackBiometricLogin(userEmail, userId,
                            DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }


    private DeepLink parseDeepLink(Intent startIntent) {
        DeepLink result = null;

        if (null != startIntent) {
            if (Intent.ACTION_VIEW.equalsIgnoreCase(startIntent.getAction())) {

                Uri uri = startIntent.getData();
                if (null != uri) {

                    if ("voicestorm".equalsIgnoreCase(uri.getScheme())) {
                        // url format is voicestorm://authority/path?query
                        // <scheme>://<authority><absolute path>?<query>#<fragment>

                        result = new DeepLink();
                        result.uri = uri;

                        result.authority = uri.getAuthority();
                        result.path = uri.getPath();

                        result.postId = uri.getQueryParameter("postId");
                        String sphereId = uri.getQueryParameter("sphereId");
                        if (!TextUtils.isEmpty(sphereId)) {
                            // A non-numeric sphereId makes Long.parseLong throw
                            // NumberFormatException out of this method.
                            result.sphereId = Long.parseLong(sphereId);
                        }

                    }
                }
            }
        }
        return result;
    }

    /**
     * Only the "post" authority with a non-empty postId opens a screen; anything else is just
     * logged. The link is shared when its path ends in "share", so "/x/share" sets PostShare true.
     */
    private void handleDeepLink(DeepLink deepLink) {
        if ("post".equalsIgnoreCase(deepLink.authority)) {
            // url format is voicestorm://authority/path?query
            // deeplink.authority
            // deeplink.path
            // deeplink.query -> postId
            if (!TextUtils.isEmpty(deepLink.postId)) {
                Bundle args = BundleBuilder.create()
                        .put("com.garlevio.android.voicestorm.PostId", deepLink.postId)
                        .put("com.garlevio.android.voicestorm.PostShare", deepLink.path.endsWith("share"))
                        .build();
                NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.ViewPostFull, args,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else {
                Log.w(TAG, "handleDeepLink: no postId: " + deepLink.postId);
            }
        } else {
            Log.w(TAG, "handleDeepLink: unknown authority: " + deepLink.authority);
        }
    }

    /**
     * Clears stale import results and observes the cache on this activity's lifecycle before
     * starting the import, so the result reaches handleImportedPost and is dropped once the
     * activity is destroyed.
     */
    private void handleSharedText(@NonNull String sharedText) {
        PostImportCache.getInstance().clear();
        // observe data
        PostImportCache.getInstance().observe(getLifecycle(), response -> handleImportedPost(sharedText, response));

        // load the post
        PostImportCache.getInstance().importPost(sharedText);
    }

}
