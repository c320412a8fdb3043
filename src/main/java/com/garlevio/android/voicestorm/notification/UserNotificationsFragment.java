/*
 * Queues background API jobs on the app's job manager for user notifications, read state,
 * broadcasts and notification preferences. Each result goes either into ContentCache, which tells
 * its listeners, or to a caller's FragmentCallback. Most entry points are static and need only a
 * Context. The preference fetch and save are instance methods because they use the attached
 * fragment's activity, strings and fragment manager. In each job, performRequest makes the network
 * call, and onSuccess or onFailure then reports the response, passing page numbers and
 * notification ids along so listeners can match results to requests.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.task.NotificationPageTask;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;
import com.uipath.hq.garlevio.R;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.TagConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserNotificationsFragment extends RunnableQueueFragment {
    public static final String FRAGMENT_TAG = UserNotificationsFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Returns the fragment already registered under FRAGMENT_TAG, or adds a new retained one that
     * has no view. commit is asynchronous, so a newly created fragment is attached only after the
     * transaction runs.
     */
    public static UserNotificationsFragment getInstance(FragmentManager fragmentManager) {
        UserNotificationsFragment fragment = (UserNotificationsFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new UserNotificationsFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel all jobs queued under this fragment's tag
        VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, FRAGMENT_TAG);
    }

    public static void queueNotificationRequest(final Context context, final Long cursor, final int page, final int requestId) {
        // No fragment instance is needed here; page, cursor and requestId are handed to the task
        // as given, and the cursor may be null.
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new NotificationPageTask(context, page, cursor, null, requestId, FRAGMENT_TAG));
    }

    /**
     * notificationId must be non-null, because performRequest unboxes it with longValue().
     */
    public static void fetchUserNotification(final Context context, final Long notificationId, final int page) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiUserNotification>(context) {
            @Override
            public DsApiResponse<DsApiUserNotification> performRequest() {
                return DsApiEndpoints.getUserNotification(notificationId.longValue(), (Long) null);
            }

            @Override
            protected void onFailure() {
                // Posts the failed response with the page and notificationId so listeners can tell
                // which fetch failed, then logs its errors under FRAGMENT_TAG.
                ContentCache.notifyNotificationResponse(response, page, notificationId);
                DsApiUtilities.logResponseErrors(FRAGMENT_TAG, "fetchUserNotification", getResponse());
            }

            @Override
            protected void onSuccess() {
                // A displayable notification is cached (listeners hear of it). Others are turned
                // into an error with UNSUPPORTED_BROADCAST_CODE and posted like a failed fetch.
                if (!ContentCache.addNotification(response.result)) {
                    response.error = new DsApiError();
                    response.error.code = BroadcastPopupActivity.UNSUPPORTED_BROADCAST_CODE;
                    ContentCache.notifyNotificationResponse(response, page, notificationId);
                }
            }
        });
    }

    public static void fetchNotificationsSummary(final Context context, final int page) {
        // Params(0) gives this job priority 0 in the job queue. The summary call takes no cursor,
        // and a successful response is handed whole to ContentCache.setNotificationSummary.
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiUserNotificationsSummary>(context, new Params(0)) {
            @Override
            public DsApiResponse<DsApiUserNotificationsSummary> performRequest() {
                return DsApiEndpoints.getNotificationsSummary((Long) null);
            }

            @Override
            protected void onFailure() {
                // A failure passes null as the notification, since a summary concerns no single
                // notification.
                ContentCache.notifyNotificationResponse(getResponse(), page, null);
                DsApiUtilities.logResponseErrors(FRAGMENT_TAG, "getUserNotificationsSummary", getResponse());
            }

            @Override
            protected void onSuccess() {
                ContentCache.setNotificationSummary(getResponse());
            }

        });
    }

    public static void markNotificationsRead(final Context context, final DsApiUserNotification notification, final int page) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiSuccess>(context) {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                // Sends every id in notification.notificationIds to the confirm-read endpoint. On
                // success ContentCache updates the notification; on failure the error is posted
                // with the page and notification but not logged.
                return DsApiEndpoints.confirmNotificationsRead(null, notification.notificationIds);
            }

            @Override
            protected void onFailure() {
                ContentCache.notifyNotificationResponse(getResponse(), page, notification);
            }

            @Override
            protected void onSuccess() {
                ContentCache.confirmNotificationRead(notification);
            }
        });
    }

    public static void postNotificationAcknowledge(final Context context, final DsApiUserNotification notification, final DsApiEnums.NotificationActionSource actionType, final int page) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiSuccess>(context) {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                // Unlike markNotificationsRead, this calls the mark-read endpoint and passes the
                // action source along with the ids.
                return DsApiEndpoints.markNotificationsRead(null, notification.notificationIds, null, actionType);
            }

            @Override
            protected void onFailure() {
                ContentCache.notifyNotificationResponse(getResponse(), page, notification);
                DsApiUtilities.logResponseErrors(FRAGMENT_TAG, "postNotificationAcknowledge", getResponse());
            }

            @Override
            protected void onSuccess() {
                ContentCache.markNotificationRead(notification);
            }
        });
    }

    /**
     * Records that the broadcast was read (viewed); the callback gets the raw response.
     */
    public static void markBroadcastAsRead(final BaseActivity activity, final DsApiBroadcastInfo broadcast, final FragmentCallback callback) {
        // Only the broadcast id is used, and it must be non-null because setBroadcastStatus
        // unboxes it. This records a view rather than confirming the broadcast.
        setBroadcastStatus(activity, broadcast.id, callback);
    }

    /**
     * Marks the notification read from the given source (see postNotificationAcknowledge).
     */
    public static void markNotificationAsRead(final Context context, final DsApiUserNotification notification, final DsApiEnums.NotificationActionSource source, final int page) {
        // A null notification is ignored, so callers need not check before reporting a read.
        if (notification != null) {
            postNotificationAcknowledge(context, notification, source, page);
        }
    }

    /**
     * Confirms the notification was read (see markNotificationsRead).
     */
    public static void markNotificationAcknowledged(final Context context, final DsApiUserNotification notification, final int page) {
        // Null is skipped here too; otherwise the ids are confirmed through markNotificationsRead.
        if (notification != null) {
            markNotificationsRead(context, notification, page);
        }
    }

    /**
     * Carries the raw preference response next to its preferences, split by channel. The lists
     * start empty, so a response without a result yields two empty lists rather than null.
     */
    public static class PreferenceResult {
        DsApiResponse<DsApiUserNotificationPreferences> response;
        List<DsApiUserNotificationPreference> emailPreferences = new ArrayList<>();
        List<DsApiUserNotificationPreference> mobilePreferences = new ArrayList<>();

        public PreferenceResult(DsApiResponse<DsApiUserNotificationPreferences> response) {
            this.response = response;
        }
    }

    // Splits the preferences into the email and mobile channels
    @WorkerThread
    public PreferenceResult splitPreferences(DsApiResponse<DsApiUserNotificationPreferences> response) {
        PreferenceResult preferenceResult = new PreferenceResult(response);
        // Without a result both lists stay empty. In the loop each preference lands in at most one
        // list, and categories other than "Email" and "Mobile" are dropped.
        if (DsApiUtilities.hasResult(response)) {
            for (DsApiUserNotificationPreference preference : response.result.preferences) {
                switch (preference.category) {
                    case "Email":
                        preferenceResult.emailPreferences.add(preference);
                        break;
                    case "Mobile":
                        preferenceResult.mobilePreferences.add(preference);
                        break;
                }
            }
        }
        return preferenceResult;
    }

    public void fetchUserNotificationPreferences(final FragmentCallback callback) {
        // The request and the split both run inside the job, so the callback receives a
        // PreferenceResult. Any server error sits in that result's response field, not in the
        // wrapper built here.
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<PreferenceResult>() {
            @Override
            public DsApiResponse<PreferenceResult> performRequest() {
                DsApiResponse<DsApiUserNotificationPreferences> response = DsApiEndpoints.getUserNotificationPreferences(DsApiCurrentUser.getInstance().getUserId());
                DsApiUtilities.logResponseErrors(FRAGMENT_TAG, "postUserNotificationPreferences", response);
                return new DsApiResponse<>(UserNotificationsFragment.this.splitPreferences(response));
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    // Both outcomes hand the same PreferenceResult to the callback, with the
                    // activity the fragment is attached to at that moment; this is null if the
                    // fragment has been detached.
                    callback.perform(UserNotificationsFragment.this.getActivity(), getResponse().result);
                }
            }

            @Override
            protected void onSuccess() {
                if (callback != null) {
                    callback.perform(UserNotificationsFragment.this.getActivity(), getResponse().result);
                }
            }
        });
    }

    public void savePreferences(final Map<String, Boolean> preferences, final FragmentCallback callback) {
        // The dialog is shown at once on the calling thread, so the fragment must be attached. The
        // one-element array lets the anonymous job below store the dialog it later looks up.
        final MessageDialogFragment[] dialogs = {MessageDialogFragment.showInActivity(getActivity(), getString(R.string.notification_settings_saving), false)};

        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<PreferenceResult>() {
            @Override
            public DsApiResponse<PreferenceResult> performRequest() {
                long start = System.currentTimeMillis();

                DsApiResponse<DsApiUserNotificationPreferences> response = DsApiEndpoints.updateNotificationPreferences(DsApiCurrentUser.getInstance().getUserId(), preferences, null, null, null, null, null, null);

                DsApiUtilities.logResponseErrors(FRAGMENT_TAG, "postUserNotificationPreferences", response);
                long waitTime = System.currentTimeMillis() - start;
                // wait when the call returned within two seconds
                if (waitTime < 2000L) {
                    // The sleep is a fixed 2000 ms. A call taking 500 ms returns after about 2500
                    // ms, while one taking 2500 ms returns with no extra wait.
                    Utilities.sleep(2000L);
                }
                return new DsApiResponse<>(UserNotificationsFragment.this.splitPreferences(response));
            }

            @Override
            protected void onComplete(boolean success) {
                // Looking the dialog up by tag finds whichever instance the current fragment
                // manager holds; if none is found, dismissing is skipped.
                dialogs[0] = (MessageDialogFragment) UserNotificationsFragment.this.getFragmentManager().findFragmentByTag(MessageDialogFragment.FRAGMENT_TAG);
                if (dialogs[0] != null) {
                    dialogs[0].dismiss();
                }
                if (callback != null) {
                    // Success and failure both end here, and the callback gets the
                    // PreferenceResult built by performRequest.
                    callback.perform(UserNotificationsFragment.this.getActivity(), getResponse().result);
                }
            }

            @Override
            protected void onFailure() {
            }

            @Override
            protected void onSuccess() {
            }
        });
    }

    /**
     * Unlike markBroadcastAsRead, this confirms the broadcast as read. The callback must be
     * non-null, since both outcomes call it with the raw response.
     */
    public static void acknowledgeBroadcast(final BaseActivity activity, final DsApiBroadcastInfo broadcast, final FragmentCallback callback) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiSuccess>(activity) {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiEndpoints.confirmBroadcastRead(broadcast.id, (Long) null);
            }

            @Override
            protected void onFailure() {
                callback.perform(activity, getResponse());
            }

            @Override
            protected void onSuccess() {
                callback.perform(activity, getResponse());
            }
        });
    }

    /**
     * id and callback must both be non-null: id is unboxed with longValue, and the callback is
     * called without a check.
     */
    public static void setBroadcastStatus(final BaseActivity activity, final Long id, final FragmentCallback callback) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiSuccess>(activity) {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiEndpoints.recordBroadcastView(id.longValue(), (Long) null);
            }

            @Override
            protected void onFailure() {
                callback.perform(activity, getResponse());
            }

            @Override
            protected void onSuccess() {
                callback.perform(activity, getResponse());
            }
        });
    }

    /**
     * The result is discarded on both paths, so callers get no notice of success or failure.
     */
    public static void acknowledgeBroadcastById(Context context, long broadcastId) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiTask<DsApiSuccess>(context) {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiEndpoints.confirmBroadcastRead(broadcastId, (Long) null);
            }

            @Override
            protected void onFailure() {
            }

            @Override
            protected void onSuccess() {
            }
        });
    }
}
