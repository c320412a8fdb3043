package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;

import java.util.List;

/**
 * Shown for an urgent notification (NotificationId extra): opens the detail page of the broadcast
 * the notification is about and closes. A notification that is not cached yet is fetched first; the
 * page opens once it arrives, and the popup closes without one when the fetch fails.
 */
public class BroadcastPopupActivity extends BaseActivity implements ContentCache.NotificationListener {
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
        notificationId = getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", 0);
        DsApiUserNotification notification = ContentCache.getNotificationById(notificationId);
        if (notification != null) {
            onNotificationChanged(notification, 3, null);
        } else {
            ContentCache.registerNotificationListener(this);
            UserNotificationsFragment.fetchUserNotification(this, notificationId, 0);
        }
    }

    private long notificationId;

    @Override
    protected void onDestroy() {
        ContentCache.unregisterNotificationListener(this);
        super.onDestroy();
    }

    @Override
    public void onNotificationChanged(DsApiUserNotification notification, int index, Bundle extras) {
        if (index != 3 || !Long.valueOf(notificationId).equals(ContentCache.getNotificationId(notification)) || isFinishing()) {
            return;
        }
        if (notification.broadcast != null) {
            Bundle args = new Bundle();
            args.putLong("com.garlevio.android.voicestorm.NotificationId", notificationId);
            args.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId);
            NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.ViewBroadcastDetail, args, null);
        }
        finish();
    }

    @Override
    public void onNotificationResponse(DsApiResponse response, int apiMethod, Object extra) {
        if (Long.valueOf(notificationId).equals(extra)) {
            finish();
        }
    }

    @Override
    public void onSummaryChanged(ContentCache.NotificationSummaryHolder holder, int apiMethod) {
    }

    @Override
    public void onNotificationsLoaded(List<DsApiUserNotification> notifications, @Nullable DsApiCursors cursors, int type) {
    }
}
