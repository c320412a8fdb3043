package com.garlevio.android.voicestorm;

import android.content.Intent;

import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationsCount;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;

import java.io.Serializable;
import java.util.Collections;

public class SyncManager {
    private DsApiSettings client;

    private boolean synced;

    private static SyncManager instance = new SyncManager();

    private SyncManager() {
        client = DsApiSettings.getInstance();
    }

    public static SyncManager getInstance() {
        return instance;
    }

    public boolean isSynced() {
        return synced;
    }

    public void scheduleSync() {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
            @Override
            public void execute() {
                refreshMessageCount();
                refreshNotificationCount();
                setSynced(true);
            }
        });
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    private void refreshMessageCount() {
        if (client.getSettings().enableMessages) {
            DsApiResponse<DsApiConversationsCount> response = DsApiEndpoints.getConversationsCount();
            if (checkResponse(response, "getConversationsCount")) {
                com.garlevio.android.voicestorm.messaging.ChatManager.getInstance().setConversationCount(response.result.total);
            }
        }
    }

    private void refreshNotificationCount() {
        DsApiResponse<DsApiUserNotificationsCount> response = DsApiEndpoints.getNotificationsCount((Long) null, Collections.singletonList(DsApiEnums.UserNotificationState.New));
        if (checkResponse(response, "getUserNotificationsCount")) {
            final Integer countNotificationsUnread = response.result.totals.get(DsApiEnums.UserNotificationState.New.name());
            ContentCache.setUnreadCount(countNotificationsUnread.intValue());
        }
    }

    private boolean checkResponse(DsApiResponse response, String method) {
        if (null == response) return false;

        if (DsApiUtilities.hasResult(response)) return true;

        if (ErrorMessages.isUsageComplianceRequired(response.error)) {
            // Show the usage compliance screen; the sync is retried through SyncTask
            VoiceStormApp app = VoiceStormApp.getInstance();
            NavigationHelper.ScreenTarget screen = NavigationHelper.ScreenTarget.MemberUsageCompliance;
            BundleBuilder extras = BundleBuilder.create(new String[0]);
            extras.put(MUCActivity.EXTRA_RUN_POST_AGREE, SyncTask.getInstance());
            extras.put("com.garlevio.android.voicestorm.Data", response.error.data.toString());
            NavigationHelper.navigate(app, screen, extras.build(), Integer.valueOf(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            DsApiUtilities.logResponseErrors(SyncManager.class.getSimpleName(), method, response);
        }
        return false;
    }

    private final static class SyncTask implements Runnable, Serializable {

        static SyncTask INSTANCE = new SyncTask();

        public static SyncTask getInstance() {
            return INSTANCE;
        }

        @Override
        public void run() {
            SyncManager.getInstance().scheduleSync();
        }
    }
}
