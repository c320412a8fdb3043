package com.garlevio.android.voicestorm.accounts;

import android.content.Context;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Signs the user out on the server: ends the session (POST logout), then removes this device's
 * push registration. The callback gets the outcome code (0 when both succeeded, -1 otherwise), the
 * logout response and the device removal response (null when the device had no push token).
 */
class AccountsLogoutTask extends Job {

    private final AccountFragment fragment;
    private final Context context;
    private final Callback callback;

    AccountsLogoutTask(AccountFragment fragment, Context context, Callback callback) {
        super(new Params(1));
        this.fragment = fragment;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // The device is removed while the session still stands: the community needs it to know whose device it is.
        DsApiResponse<DsApiSuccess> device = null;
        String token = FirebaseApp.getApps(context).isEmpty() ? null : FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            device = DsApiUtilities.logResponseErrors("AccountsLogoutTask", "removeMobileDevice",
                    DsApiEndpoints.removeMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, token, context.getPackageName()));
        }
        DsApiResponse<DsApiSuccess> logout = DsApiUtilities.logResponseErrors("AccountsLogoutTask", "logout",
                AccountFragment.pollPendingTask());
        boolean success = logout != null && logout.success && (device == null || device.success);
        deliver(new AccountFragment.Outcome(success ? 0 : -1, logout, device));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        deliver(new AccountFragment.Outcome(-1, null, null));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    private void deliver(AccountFragment.Outcome outcome) {
        ApiTask.MAIN_HANDLER.post(() -> fragment.runWhenAttached(() -> {
            if (fragment.getActivity() != null) {
                callback.perform(fragment.getActivity(), outcome.code, outcome.primary, outcome.secondary);
            }
        }));
    }
}
