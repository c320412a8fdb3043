package com.garlevio.android.voicestorm.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.util.DeepLinkHandler;

/**
 * Holds a link to a community page (a post, survey or broadcast URL) that started the app, until
 * the app is ready to show it: the feed has loaded and no fingerprint check is in front. The link
 * is kept together with the {@link DeepLinkSession} it arrived in and is dropped if that session
 * is no longer current.
 */
public class DeepLinkRouter {

    private static final String TAG = "DeepLinkRouter";
    private static final DeepLinkRouter instance = new DeepLinkRouter();

    private NavigationHelper.ScreenTarget pendingScreen;
    private Bundle pendingParams;
    private long pendingCommunityId;
    private long pendingUserId;
    /** While attached (the fingerprint screen is up), pending links wait. */
    private boolean attached;

    public static DeepLinkRouter getInstance() {
        return instance;
    }

    /**
     * Keeps the intent's link when it is a community URL the app can show; any other intent
     * changes nothing.
     */
    public synchronized void handleIntent(@Nullable Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        DeepLinkHandler handler = new DeepLinkHandler();
        if (handler.handle(data.toString())) {
            pendingScreen = handler.getScreen();
            pendingParams = handler.getParams().build();
            pendingCommunityId = DeepLinkSession.getCommunityId();
            pendingUserId = DeepLinkSession.getUserId();
            Log.i(TAG, "handleIntent: pending " + pendingScreen);
        }
    }

    /**
     * Opens the pending link, if any and not held, in a new task on top of the current one.
     */
    public void processPendingLink() {
        NavigationHelper.ScreenTarget screen;
        Bundle params;
        synchronized (this) {
            if (attached || pendingScreen == null) {
                return;
            }
            screen = pendingScreen;
            params = pendingParams;
            boolean current = DeepLinkSession.isCurrent(pendingCommunityId, pendingUserId);
            reset();
            if (!current) {
                Log.w(TAG, "processPendingLink: link was for another session, dropped");
                return;
            }
        }
        NavigationHelper.navigate(VoiceStormApp.getInstance(), screen, params, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Drops the pending link.
     */
    public synchronized void reset() {
        pendingScreen = null;
        pendingParams = null;
    }

    /**
     * Holds pending links until detach.
     */
    public synchronized void attach() {
        attached = true;
    }

    public synchronized void detach() {
        attached = false;
    }
}
