/*
 * Runs email account API calls for the settings screens inside a headless, retained fragment:
 * verifying an address with a code, deleting an address, and resending the verification mail. Each
 * call queues an ApiTask on the app's API client; performRequest runs the endpoint and logs any
 * errors. Both onSuccess and onFailure then hand the same Runnable to runWhenAttached, inherited
 * from RunnableQueueFragment. Callers get one callback for either outcome and must inspect the
 * result themselves, and they should obtain the fragment through getOrCreate so the retained
 * instance is reused.
 */
package com.garlevio.android.voicestorm.settings;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

public class EmailTaskFragment extends RunnableQueueFragment {
    /**
     * Private, so other classes reach this fragment only through getOrCreate.
     */
    private static final String FRAGMENT_TAG = EmailTaskFragment.class.getSimpleName() + ".FRAGMENT_TAG";

    /**
     * Returns the fragment already registered under FRAGMENT_TAG, or adds a new retained one.
     * setRetainInstance keeps the same instance across configuration changes, and
     * commitAllowingStateLoss lets the add proceed even after the host has saved its state.
     */
    public static EmailTaskFragment getOrCreate(FragmentManager fragmentManager) {
        EmailTaskFragment fragment = (EmailTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new EmailTaskFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * Sends the email id and code to DsApiEndpoints.verifyAccount with a fixed false third
     * argument; the callback gets getActivity() and the task's getResult() whether or not the call
     * succeeded.
     */
    public void verifyEmail(final long emailId, final String verificationCode, final Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                DsApiResponse<DsApiSuccess> response = DsApiEndpoints.verifyAccount(emailId, verificationCode, false);
                DsApiUtilities.logResponseErrors("EmailTaskFragment", "verifyEmail", response);

                return response;
            }

            @Override
            protected void onSuccess() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is read when the runnable runs, not when the request
                        // finished, so the callback sees whichever activity hosts the fragment at
                        // that moment.
                        callback.perform(getActivity(), getResult());
                    }
                });
            }

            @Override
            protected void onFailure() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(getActivity(), getResult());
                    }
                });
            }
        });
    }

    /**
     * Deletes the email with this id; the endpoint answers with a DsApiUser, which the callback
     * receives through getResult().
     */
    public void deleteEmail(final long emailId, final Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiUser>() {
            @Override
            public DsApiResponse<DsApiUser> performRequest() {
                DsApiResponse<DsApiUser> response = DsApiEndpoints.deleteUserEmail(emailId);
                DsApiUtilities.logResponseErrors("EmailTaskFragment", "deleteEmail", response);

                return response;
            }

            @Override
            protected void onSuccess() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(getActivity(), getResult());
                    }
                });
            }

            @Override
            protected void onFailure() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(getActivity(), getResult());
                    }
                });
            }
        });

    }

    /**
     * Asks the server to send the verification mail again for this id and address; success and
     * failure reach the callback the same way as in verifyEmail.
     */
    public void sendVerifyEmail(final long emailId, final String email, final Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                DsApiResponse<DsApiSuccess> response = DsApiEndpoints.sendVerifyEmail(emailId, email);
                DsApiUtilities.logResponseErrors("EmailTaskFragment", "sendVerifyEmail", response);

                return response;
            }

            @Override
            protected void onSuccess() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(getActivity(), getResult());
                    }
                });
            }

            @Override
            protected void onFailure() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(getActivity(), getResult());
                    }
                });
            }
        });
    }
}
