package com.garlevio.android.voicestorm.accounts;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore.StoredAccount;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Stores changed fields of saved accounts, off the main thread. The accounts are grouped by key
 * (for example by community host); each is stored in place of the saved account of its sphere. The
 * callback then gets the number of accounts stored.
 */
class FieldsUpdateRequest extends Job {

    private final AccountFragment fragment;
    private final Map<String, List<StoredAccount>> accountsMap;
    private final Callback callback;

    FieldsUpdateRequest(AccountFragment fragment, Map<String, List<StoredAccount>> accountsMap, Callback callback) {
        super(new Params(1));
        this.fragment = fragment;
        this.accountsMap = accountsMap;
        this.callback = callback;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        VoiceStormApp app = VoiceStormApp.getInstance();
        Gson gson = DsApiUtilities.createGson();
        // Storing an account makes it the current one, so the current account is stored again last.
        long currentSphereId = AccountStore.getLastSphereId(app);
        int stored = 0;
        for (List<StoredAccount> accounts : accountsMap.values()) {
            for (StoredAccount account : accounts) {
                AccountStore.saveSession(app, gson.toJson(account));
                stored++;
            }
        }
        StoredAccount current = null;
        for (StoredAccount account : AccountStore.getAccounts(app)) {
            if (account.sphereId == currentSphereId) {
                current = account;
            }
        }
        if (current != null) {
            AccountStore.saveSession(app, gson.toJson(current));
        } else {
            AccountStore.clear(app);
        }
        final int count = stored;
        ApiTask.MAIN_HANDLER.post(() -> fragment.runWhenAttached(() -> {
            if (fragment.getActivity() != null) {
                callback.perform(fragment.getActivity(), count);
            }
        }));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
