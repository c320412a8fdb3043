package com.garlevio.android.voicestorm.applink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * An activity that routes an incoming app link to the screen selected by the matching
 * app link matcher. Links whose screen is Login are sent to the login screen with the link
 * args; all others go to the Main screen with the link args nested in a bundle.
 */
public class AppLinkHandlerActivity extends AppCompatActivity {

    public static final String TAG = AppLinkHandlerActivity.class.getName();

    /**
     * True only when the intent carries the nested link-args bundle that onCreate builds for
     * non-Login screens. Login launches put the args at the top level, so this returns false for
     * them.
     */
    public static boolean hasAppLinkArgs(Intent intent) {
        return intent != null && intent.getBundleExtra("BUNDLE_APP_LINK_ARGS") != null;
    }

    /**
     * Only ACTION_VIEW intents, compared ignoring case, that have a data URI count as app links.
     * Anything else falls back to the Main screen.
     */
    private boolean isValidAppLinkIntent(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            Log.d(TAG, "isValidAppLinkIntent" + intent.getData());
            return getIntent().getData() != null;
        }

        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This fallback is used when the intent is not a usable app link or no matcher claims the
        // URI. It opens Main with an empty bundle.
        final NavigationHelper.ScreenTarget ERROR_TARGET = NavigationHelper.ScreenTarget.Main;
        final Bundle ERROR_BUNDLE = new Bundle();

        NavigationHelper.ScreenTarget target = ERROR_TARGET;
        Bundle options = ERROR_BUNDLE;

        if (isValidAppLinkIntent(getIntent())) {
            AppLinkMatcher matcher = AppLinkRouter.route(getIntent().getData());
            if (matcher != null) {
                options = new Bundle();

                // Sphere and user ids go at the top level for both targets.
                options.putLong("com.garlevio.android.voicestorm.SphereId", matcher.getSphereId());
                options.putLong("com.garlevio.android.voicestorm.UserId", matcher.getUserId());

                if (matcher.getScreen() == NavigationHelper.ScreenTarget.Login) {
                    target = NavigationHelper.ScreenTarget.Login;

                    // Add the calling activity and the reason to the options bundle
                    // together with the app link args.
                    options.putSerializable("com.garlevio.android.voicestorm.CallingActivity", AppLinkHandlerActivity.class);
                    options.putString("com.garlevio.android.voicestorm.Reason", matcher.getClass().getSimpleName());
                    // Bundle.putAll overwrites existing keys, so a link arg with the same key
                    // replaces the calling activity or reason set above.
                    options.putAll(matcher.getBundle().build());

                } else {
                    // Otherwise, pass the app link args on to the Main screen, naming the
                    // screen to navigate to
                    target = NavigationHelper.ScreenTarget.Main;

                    Bundle linkOptions = new Bundle();
                    // The screen name comes from the enum's toString, so renaming a ScreenTarget
                    // constant changes the value Main receives.
                    linkOptions.putString("com.garlevio.android.voicestorm.NavigationTo", matcher.getScreen().toString());
                    if (matcher.getBundle() != null) {
                        linkOptions.putAll(matcher.getBundle().build());
                    }

                    options.putBundle("BUNDLE_APP_LINK_ARGS", linkOptions);
                }

                // A click is tracked only when a matcher was found.
                sendClickEvent(matcher);
            }
        }

        NavigationHelper.launchScreen((Context) this, target, options);
        // Finishing right after the launch keeps this routing activity out of the back stack.
        finish();

    }

    /**
     * The callback is enqueued on the API client, and execute runs later. A response with a null
     * error is logged as success.
     */
    private void sendClickEvent(final AppLinkMatcher matcher) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
            @Override
            public void execute() {
                DsApiResponse response = DsApiEndpoints.trackClick(matcher.getLinkId(),
                        DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Unknown,
                        null);

                Log.v(TAG, "Click event send: " + (response.error == null ? "success" : "fail") + " :" + matcher.getDebugName());
            }
        });
    }
}
