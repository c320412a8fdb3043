/*
 * Holds the sign-in request in a retained, headless fragment. login sends the credentials through
 * DsApiEndpoints.changePassword and turns a returned token into a session with SessionManager. It
 * then reports the outcome to an optional callback through runWhenAttached. Unlike
 * EmailTaskFragment, the callback receives the full response from getResponse().
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

public class LoginFragment extends RunnableQueueFragment {
    public static final String FRAGMENT_TAG = LoginFragment.class.getName() + ".FRAGMENT_TAG";

    public static LoginFragment getOrCreate(FragmentManager fragmentManager) {
        LoginFragment fragment = (LoginFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new LoginFragment();
            fragment.setRetainInstance(true);
            // Plain commit, unlike EmailTaskFragment, so calling this after the host has saved its
            // state throws IllegalStateException.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    public void login(Context context, final String username, final String password, final Callback loginCallback) {
        // Only the application context is captured by the background job, so the job holds no
        // reference to the calling activity.
        final Context appContext = context.getApplicationContext();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiUser>() {
            @Override
            public DsApiResponse<DsApiUser> performRequest() {
                DsApiResponse<DsApiLogin> apiResponse = DsApiEndpoints.changePassword(username, password);
                // When there is a result, the task's response is whatever createSession returns
                // from the token, expiration, refresh token and device id. Otherwise the error and
                // exception are copied into a new response so onFailure can report them.
                if (DsApiUtilities.hasResult(apiResponse)) {
                    return SessionManager.createSession(appContext, apiResponse.result.token, apiResponse.result.expiration, apiResponse.result.refreshToken, apiResponse.result.deviceId);
                }
                return new DsApiResponse<>(apiResponse.error, apiResponse.exception);
            }

            @Override
            protected void onSuccess() {
                // A null callback is allowed: the session is still created, and only the
                // notification is skipped.
                if (null != loginCallback) {
                    runWhenAttached(new Runnable() {
                        @Override
                        public void run() {
                            loginCallback.perform(getActivity(), getResponse());
                        }
                    });
                }
            }

            @Override
            protected void onFailure() {
                if (null != loginCallback) {
                    runWhenAttached(new Runnable() {
                        @Override
                        public void run() {
                            loginCallback.perform(getActivity(), getResponse());
                        }
                    });
                }
            }
        });
    }
}
