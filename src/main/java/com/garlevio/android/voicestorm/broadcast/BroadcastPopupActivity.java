package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;

/**
 * Shown for an urgent notification (NotificationId extra): opens the detail page of the broadcast
 * the notification is about and closes. A notification that is not cached yet is fetched instead,
 * so the notifications list can show it.
 */
public class BroadcastPopupActivity extends BaseActivity {
    /**
     * Error code given to a fetched notification that has no broadcast page to show.
     */
    public static final String UNSUPPORTED_BROADCAST_CODE = "UnsupportedBroadcast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        long notificationId = getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", 0);
        DsApiUserNotification notification = ContentCache.getNotificationById(notificationId);
        if (notification != null && notification.broadcast != null) {
            Bundle args = new Bundle();
            args.putLong("com.garlevio.android.voicestorm.NotificationId", notificationId);
            args.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId);
            NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.ViewBroadcastDetail, args, null);
        } else {
            UserNotificationsFragment.fetchUserNotification(this, notificationId, 0);
        }
        finish();
    }
}
