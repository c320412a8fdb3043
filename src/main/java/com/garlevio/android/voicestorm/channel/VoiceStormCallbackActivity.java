package com.garlevio.android.voicestorm.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityCallback;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

/**
 * Receives the voicestorm:// links that the web login and the add-channel page return to when they
 * are done in a browser tab. The link's host names the screen that started the flow
 * (buildActivityUri). The result goes to the screens registered in the app state, and the starting
 * screen is brought back to the front, which closes the browser tab above it.
 * <p>
 * The Login screen gets the whole link (handleLoginCompletion). Any other screen gets the result of
 * adding a channel (onAddChannel) from the query: success, message and userChannelId.
 */
public class VoiceStormCallbackActivity extends AppCompatActivity {

    /**
     * The return link for a flow started from the given screen, e.g. voicestorm://Login.
     */
    public static Uri buildActivityUri(Uri baseUri, NavigationHelper.ScreenTarget source) {
        return baseUri.buildUpon().authority(source.name()).build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        NavigationHelper.ScreenTarget source = findSource(data);
        if (source != null) {
            if (source == NavigationHelper.ScreenTarget.Login) {
                deliver("handleLoginCompletion", data.toString());
            } else {
                boolean success = Boolean.parseBoolean(data.getQueryParameter("success"));
                String message = data.getQueryParameter("message");
                long userChannelId = parseLong(data.getQueryParameter("userChannelId"));
                deliver("onAddChannel", success, message, userChannelId);
            }
            Intent intent = NavigationHelper.createIntent(this, source, null,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }

    @Nullable
    private static NavigationHelper.ScreenTarget findSource(@Nullable Uri data) {
        if (data == null || data.getHost() == null) {
            return null;
        }
        for (NavigationHelper.ScreenTarget target : NavigationHelper.ScreenTarget.values()) {
            // Hosts are lower-cased by some browsers, so the name is matched ignoring case.
            if (target.name().equalsIgnoreCase(data.getHost())) {
                return target;
            }
        }
        return null;
    }

    private static long parseLong(@Nullable String value) {
        try {
            return value != null ? Long.parseLong(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Calls the method on every registered screen that declares it.
     */
    private static void deliver(String methodName, Object... args) {
        for (Object target : VoiceStormApp.getInstance().getAppState().getTargets()) {
            if (declares(target.getClass(), methodName)) {
                new ActivityCallback(methodName).invokeMethod(target, args);
            }
        }
    }

    private static boolean declares(Class<?> cls, String methodName) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (Callback.findDeclaredMethod(c, methodName) != null) {
                return true;
            }
        }
        return false;
    }
}
