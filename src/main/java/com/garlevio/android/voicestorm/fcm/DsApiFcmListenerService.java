package com.garlevio.android.voicestorm.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.NavigationHelper.ScreenTarget;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.messaging.ChatManager;
import com.garlevio.android.voicestorm.messaging.RelayClient;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uipath.hq.garlevio.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DsApiFcmListenerService extends FirebaseMessagingService {
    static Bitmap cachedLargeIcon;
    static PushNotification pendingNotification;
    private static final String TAG = DsApiFcmListenerService.class.getName();

    static String getTag() {
        return TAG;
    }

    public static boolean isConversationType(String type) {
        return "Conversation".equalsIgnoreCase(type);
    }

    /**
     * Absent extras or a missing id read as 0, so only a positive id counts.
     */
    public static boolean hasNotificationId(Intent intent) {
        Bundle extras;
        return (intent == null || (extras = intent.getExtras()) == null || extras.getLong("com.garlevio.android.voicestorm.NotificationId") <= 0) ? false : true;
    }

    public static boolean hasNotificationType(Intent intent) {
        return isLiveStreamType(intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType"));
    }

    public static ScreenTarget getActivityDestination(Bundle bundle) {
        if (bundle != null) {
            // The default applies when the key is absent, so a bundle without an activity type
            // opens Notifications.
            String activityType = bundle.getString("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            // 65535 matches none of the cases below, so an unrecognized activity type falls
            // through to the Notifications screen.
            char destination = 65535;
            switch (activityType) {
                case "POSTDETAILS":
                    destination = 1;
                    break;
                case "LIVESTREAM":
                    destination = 2;
                    break;
                case "FEED":
                    destination = 3;
                    break;
                case "NOTIFICATION":
                    destination = 5;
                    break;
                case "MESSAGING":
                    destination = 0;
                    break;
                case "CUSTOMPAGE":
                    destination = 4;
                    break;
            }
            switch (destination) {
                case 0:
                    return ScreenTarget.Messaging;
                // Post details and live streams both open the full post view. The post id extra
                // tells them apart.
                case 1:
                case 2:
                    return ScreenTarget.ViewPostFull;
                case 3:
                    return ScreenTarget.Feed;
                case 4:
                    return ScreenTarget.CustomPage;
                default:
                    return ScreenTarget.Notifications;
            }
        }
        return null;
    }

    public static boolean isNavigationType(String type) {
        return "Navigation".equalsIgnoreCase(type);
    }

    public static boolean isLiveStreamType(String type) {
        return "LiveStream".equalsIgnoreCase(type);
    }

    /**
     * Returns null on empty input or any parse failure. Callers treat null as "drop this message".
     */
    private static Map<String, String> parseData(String json) {
        if (json == null || json.isEmpty()) {
            Log.w(TAG, "Data not found in bundle extras");
            return null;
        }
        try {
            return (Map) new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            Log.w(TAG, "Unable to parse: " + json);
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Logged before any validation, so every delivered message is recorded, even ones that are
        // later dropped.
        DsApiUtilities.postIntegrationLog("Push Notification", "Sent Time", DateTimes.formatUtcTime(remoteMessage.getSentTime()), "Id", remoteMessage.getMessageId());
        Map<String, String> map = remoteMessage.getData();
        // Only data messages carrying a JSON "data" entry are handled. Anything else is ignored.
        if (map == null || map.isEmpty() || !map.containsKey("data")) {
            return;
        }
        try {
            Map<String, String> data = parseData(map.get("data"));
            if (data == null) {
                return;
            }
            // One PushNotification and its intent are kept in a static field and rebound for each
            // incoming message.
            if (pendingNotification == null) {
                pendingNotification = new PushNotification();
            }
            pendingNotification.bind(data);
            Notification notification = pendingNotification.buildNotification();
            if (notification == null) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. The channel must exist before notify for the
            // notification to show there.
            createNotificationChannel(notificationManager);
            notificationManager.notify(pendingNotification.getNotificationId(), notification);
            // After posting, counts are refreshed only for a logged-in user with a cached default
            // response. If usage compliance is required instead, the compliance screen opens and
            // runs the refresher after the user agrees.
            if (SessionManager.getInstance(this).isLoggedIn()) {
                DsApiResponse defaultResponse = DsApiUtilities.getDefaultResponse();
                if (DsApiUtilities.hasResult(defaultResponse)) {
                    NotificationRefresher.getInstance().run();
                } else if (ErrorMessages.isUsageComplianceRequired(defaultResponse.error)) {
                    Context applicationContext = getApplicationContext();
                    ScreenTarget screenTarget = ScreenTarget.MemberUsageCompliance;
                    BundleBuilder extras = BundleBuilder.create(new String[0]);
                    // The refresher travels inside the bundle, which is why NotificationRefresher
                    // is Serializable.
                    extras.putSerializable(MUCActivity.EXTRA_RUN_POST_AGREE, NotificationRefresher.getInstance());
                    extras.putString("com.garlevio.android.voicestorm.Data", defaultResponse.error.data.toString());
                    // NEW_TASK is needed because this starts an activity from a service context.
                    NavigationHelper.navigate(applicationContext, screenTarget, extras.build(), Integer.valueOf(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stateless singleton that reloads the new-notification count and summary, then marks the
     * cached notification list stale.
     */
    public static class NotificationRefresher implements Runnable, Serializable {
        private static final NotificationRefresher INSTANCE = new NotificationRefresher();

        public static NotificationRefresher getInstance() {
            return INSTANCE;
        }

        @Override
        public void run() {
            ContentCache.updateUnreadCount(DsApiEndpoints.getNotificationsCount((Long) null, Collections.singletonList(DsApiEnums.UserNotificationState.New)));
            ContentCache.setNotificationSummary(DsApiEndpoints.getNotificationsSummary((Long) null));
            ContentCache.setNotificationsStale(true);
        }
    }

    @Override
    public void onSendError(String messageId, Exception exception) {
        super.onSendError(messageId, exception);
        DsApiUtilities.postIntegrationLog("Push Notification", "Error", exception.getMessage() + exception.getCause());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        DsApiUtilities.postIntegrationLog("Push Notification", "onDeletedMessages", "Messages deleted on server.");
    }

    @Override
    public void onMessageSent(String messageId) {
        super.onMessageSent(messageId);
        DsApiUtilities.postIntegrationLog("Push Notification", "onMessageSent", messageId.substring(0, 6));
    }

    private class PushNotification {
        String articleId;
        Map<String, String> data;
        Intent intent = new Intent(DsApiFcmListenerService.this.getApplicationContext(), MainActivity.class).setFlags(67108864);
        Integer contentType;
        long notificationId;
        String sphereId;
        String title;
        int titleResId;
        String type;
        String userId;

        public PushNotification() {
        }

        /**
         * The bitmap is decoded once and then shared by every later notification, including across
         * service instances.
         */
        private Bitmap loadLargeIcon() {
            if (DsApiFcmListenerService.cachedLargeIcon == null) {
                DsApiFcmListenerService.cachedLargeIcon = BitmapFactory.decodeResource(DsApiFcmListenerService.this.getResources(), R.drawable.ic_notification_large);
            }
            return DsApiFcmListenerService.cachedLargeIcon;
        }

        private boolean handleActivityType() {
            if ("Activity".equalsIgnoreCase(this.type)) {
                String activityType = this.data.get("activityType");
                if ("ActivityShareArticle".equalsIgnoreCase(activityType)) {
                    String postId = this.data.get("articleId");
                    if (postId == null) {
                        return false;
                    }
                    this.titleResId = R.string.notification_title_share_post;
                    this.intent.putExtra("com.garlevio.android.voicestorm.PostId", postId);
                    this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                    return true;
                } else if ("ActivitySubmitArticle".equalsIgnoreCase(activityType)) {
                    this.titleResId = R.string.notification_title_submit_post;
                    this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        private boolean handleArticle() {
            if ("Article".equalsIgnoreCase(this.type)) {
                this.titleResId = R.string.app_name;
                this.intent.putExtra("com.garlevio.android.voicestorm.PostId", this.articleId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                return true;
            }
            return false;
        }

        private boolean handleConversation() {
            if (DsApiFcmListenerService.isConversationType(this.type)) {
                String conversationId = this.data.get("conversationId");
                this.intent.putExtra("com.garlevio.android.voicestorm.OpenConversation", true);
                this.intent.putExtra("com.garlevio.android.voicestorm.ConversationId", conversationId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "MESSAGING");
                this.titleResId = R.string.app_name;
                return true;
            }
            return false;
        }

        /**
         * Needs both the normalized article id and the raw articleId entry to be present.
         */
        private boolean handleLiveStream() {
            String postId;
            if (!DsApiFcmListenerService.isLiveStreamType(this.type) || this.articleId == null || (postId = this.data.get("articleId")) == null) {
                return false;
            }
            this.titleResId = R.string.app_name;
            this.intent.putExtra("com.garlevio.android.voicestorm.PostId", postId);
            this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "LIVESTREAM");
            return true;
        }

        /**
         * A missing or unparsable comment id stays -1 and is rejected, as is any id of 0 or below.
         */
        private boolean handleMention() {
            long commentId = -1;
            if ("Mention".equalsIgnoreCase(this.type) && this.articleId != null) {
                try {
                    commentId = Long.parseLong(this.data.get("articleCommentId"));
                } catch (Exception e) {
                    Log.w(DsApiFcmListenerService.getTag(), e.toString());
                }
                if (commentId <= 0) {
                    return false;
                }
                this.titleResId = R.string.app_name;
                this.intent.putExtra("com.garlevio.android.voicestorm.PostId", this.articleId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ParentCommentId", commentId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                return true;
            }
            return false;
        }

        private boolean handleMilestone() {
            if ("BirthdayMilestone".equalsIgnoreCase(this.type) || "WorkAnniversaryMilestone".equalsIgnoreCase(this.type)) {
                this.titleResId = R.string.app_name;
                this.intent.putExtra("com.garlevio.android.voicestorm.PostId", this.articleId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                return true;
            }
            return false;
        }

        /**
         * Accepts every Navigation payload, even one with no id or an unrecognized
         * destinationType. In that case no destination extras are added.
         */
        private boolean handleDestination() {
            if (DsApiFcmListenerService.isNavigationType(this.type)) {
                String destinationId = this.data.get("destinationId");
                String destinationType = this.data.get("destinationType");
                this.data.get("message");
                this.titleResId = R.string.app_name;
                if (destinationId != null) {
                    if ("Post".equalsIgnoreCase(destinationType)) {
                        this.intent.putExtra("com.garlevio.android.voicestorm.PostId", destinationId);
                        this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "POSTDETAILS");
                    } else if ("Page".equalsIgnoreCase(destinationType)) {
                        this.intent.putExtra("com.garlevio.android.voicestorm.CustomPageId", destinationId);
                        this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "CUSTOMPAGE");
                    } else if ("Category".equalsIgnoreCase(destinationType)) {
                        // A non-numeric category id throws here. The exception is caught in
                        // onMessageReceived and the push is dropped.
                        this.intent.putExtra("com.garlevio.android.voicestorm.CategoryId", Long.parseLong(destinationId));
                        this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "FEED");
                    }
                }
                return true;
            }
            return false;
        }

        private boolean handlePostAutoNotification() {
            if ("PostAutoNotification".equalsIgnoreCase(this.type)) {
                this.intent.putExtra("com.garlevio.android.voicestorm.PostId", this.articleId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                this.titleResId = R.string.notification_title_new_post;
                return true;
            }
            return false;
        }

        private boolean handleUsageLapse() {
            if ("UsageLapseReminder".equalsIgnoreCase(this.type)) {
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                this.titleResId = R.string.app_name;
                Log.d("DsApiPushNotification", "isUsageLapseReminderNotification: " + this.data);
                return true;
            }
            return false;
        }

        /**
         * Fallback for types no other handler claims. It needs both a title and a sphere id, and
         * it rewrites the type to "Unknown" on the fields and on the intent.
         */
        private boolean handleUnknownType() {
            String notificationTitle = this.title;
            if (notificationTitle == null || this.sphereId == null) {
                return false;
            }
            // This is the same intent object as this.intent.
            Intent intent = this.intent;
            this.type = "Unknown";
            intent.putExtra("com.garlevio.android.voicestorm.NotificationType", "Unknown");
            this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            this.titleResId = R.string.app_name;
            return true;
        }

        /**
         * A missing or non-numeric appNotifyId becomes 1, so every such push shares id 1 and
         * replaces the previous one.
         */
        private long parseNotifyId() {
            long notifyId;
            try {
                notifyId = Long.parseLong(this.data.get("appNotifyId"));
            } catch (Exception e) {
                Log.w(DsApiFcmListenerService.getTag(), e.toString());
                notifyId = 1L;
            }
            return notifyId;
        }

        /**
         * Overwrites the parsed fields from this payload and copies them onto the shared intent.
         * contentType is only assigned when present.
         */
        public void bind(Map<String, String> map) {
            this.data = map;
            this.title = map.get("title");
            this.sphereId = map.get("sId");
            this.userId = map.get("userId");
            this.articleId = map.get("articleId");
            this.notificationId = parseNotifyId();
            this.type = map.get("type");
            String contentTypeValue = map.get("contentType");
            // A non-numeric contentType throws here. The exception is caught in onMessageReceived
            // and no notification is posted.
            if (!TextUtils.isEmpty(contentTypeValue)) {
                this.contentType = Integer.parseInt(contentTypeValue);
            }
            // An empty article id or the all-zero GUID is stored as null, so handlers that require
            // an article id reject it.
            if (TextUtils.isEmpty(this.articleId) || this.articleId.equals("00000000-0000-0000-0000-000000000000")) {
                this.articleId = null;
            }
            this.intent.putExtra("com.garlevio.android.voicestorm.NotificationId", this.notificationId).putExtra("com.garlevio.android.voicestorm.NotificationType", this.type).putExtra("com.garlevio.android.voicestorm.SphereId", this.sphereId).putExtra("com.garlevio.android.voicestorm.UserId", this.userId).putExtra("com.garlevio.android.voicestorm.Title", this.title).putExtra("com.garlevio.android.voicestorm.NotificationContentType", this.contentType);
        }

        /**
         * Handlers run in a fixed order and the first one that returns true wins. Each handler
         * writes its own extras, so reordering them changes which screen a payload opens when it
         * matches more than one.
         */
        public Notification buildNotification() {
            boolean isConversation;
            if (handleUsageLapse() || handleArticle() || handleMention() || handleActivityType()) {
                isConversation = false;
            } else {
                isConversation = handleConversation();
                // handleUnknownType is the last fallback. A payload that no handler accepts
                // produces no notification.
                if (!isConversation && !handlePostAutoNotification() && !handleLiveStream() && !handleDestination() && !handleMilestone() && !handleUnknownType()) {
                    return null;
                }
            }
            // Conversation pushes are handled in-app while the app is in the foreground.
            if (isConversation && VoiceStormApp.getInstance().hasStartedActivities()) {
                if (!RelayClient.getInstance().isConnected() && DsApiCurrentUser.getInstance().isMessagingEnabled()) {
                    ChatManager.getInstance().refresh();
                    RelayClient.getInstance().reconnect();
                }
                return null;
            }
            // The same id is the notification id, the PendingIntent request code and the group
            // key. Pushes with equal ids replace each other.
            int notificationId = getNotificationId();
            PendingIntent activity = PendingIntent.getActivity(DsApiFcmListenerService.this.getApplicationContext(), notificationId, this.intent, 0);
            return new NotificationCompat.Builder(DsApiFcmListenerService.this.getApplicationContext(), "com.uipath.hq.garlevio.notificationChannelId")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification_share)
                    .setLargeIcon(loadLargeIcon())
                    .setContentTitle(DsApiFcmListenerService.this.getString(this.titleResId))
                    .setContentText(this.title)
                    .setContentIntent(activity)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(this.title))
                    .setGroup(Integer.toString(notificationId))
                    .build();
        }

        /**
         * Takes the absolute value, clamps to at least 1 and narrows to int. For example, -5 gives
         * 5, 0 gives 1, and 4294967297 narrows to 1. Math.abs(Long.MIN_VALUE) stays negative, so
         * it clamps to 1.
         */
        public int getNotificationId() {
            return (int) Math.max(Math.abs(this.notificationId), 1L);
        }
    }

    private void createNotificationChannel(NotificationManager notificationManager) {
        // 26 is the API level where NotificationChannel was introduced. The channel id must match
        // the one passed to the builder in buildNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("com.uipath.hq.garlevio.notificationChannelId", getString(R.string.notification_channel_name), 4));
        }
    }
}
