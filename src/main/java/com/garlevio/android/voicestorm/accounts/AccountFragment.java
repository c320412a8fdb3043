/*
 * Keeps one retained, tag-identified fragment that runs account jobs (field updates and logout) on
 * the app's API client. obtain finds the instance by tag or adds a new one. submitFields and
 * logout wrap job creation in runWhenAttached, and pass this fragment and the caller's Callback to
 * each job.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiRequest;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore.StoredAccount;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.List;
import java.util.Map;

public class AccountFragment extends RunnableQueueFragment {
  public static final String
      fragmentTag =
      AccountFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Sends a POST to the "logout" endpoint with a null body and returns the response typed as
   * DsApiSuccess.
   */
  public static DsApiResponse<DsApiSuccess> pollPendingTask() {
    return new DsApiRequest<>(DsApiSuccess.class)
        .send("logout", "POST", null);
  }

  public static AccountFragment obtain(FragmentManager fm) {
    AccountFragment
        accountFragment =
        (AccountFragment) fm.findFragmentByTag(fragmentTag);
    // A null lookup means no fragment with this tag is registered yet, so one is created and added
    // without a view.
    if (accountFragment == null) {
      accountFragment = new AccountFragment();
      // Retaining the instance keeps it, and any queued work, across activity recreation.
      accountFragment.setRetainInstance(true);
      fm.beginTransaction().add(accountFragment, fragmentTag).commit();
    }
    return accountFragment;
  }

  public void submitFields(final Map<String, List<StoredAccount>> accountsMap,
                           Callback callback) {
    runWhenAttached(() -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(
        new FieldsUpdateRequest(AccountFragment.this, accountsMap, callback)
    ));
  }

  public void logout(Callback callback) {
    // The application context is captured now, before the job is deferred.
    final Context ctx = VoiceStormApp.getInstance();
    runWhenAttached(
        () -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(new AccountsLogoutTask(AccountFragment.this, ctx, callback))
    );
  }

  /**
   * Holds an integer code and two typed responses as one value.
   */
  static class Outcome {
    int
        code;
    DsApiResponse<DsApiSuccess>
        primary;
    DsApiResponse<DsApiSuccess>
        secondary;

    Outcome(int code, DsApiResponse<DsApiSuccess> primary,
            DsApiResponse<DsApiSuccess> secondary) {
      this.code = code;
      this.primary = primary;
      this.secondary = secondary;
    }
  }
}
