/*
 * Starts the login flow and, after a successful sign-in, moves to the main screen. On first
 * creation onCreate reads the email, start page, invite flag and verification code extras and
 * chooses one start: load a sphere by a positive SphereId extra, load one by the client's sphere
 * match, or show the login form. A loaded sphere goes through onSphere to loadCommunity, whose
 * result reaches onCommunity, which continues the login or shows an error. All work goes through
 * the LoginTaskFragment returned by its getInstance.
 */
package com.garlevio.android.voicestorm.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PerformanceTrace;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.DarkThemeActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.util.Clients;
import com.uipath.hq.garlevio.R;

public class LoginActivity extends DarkThemeActivity {

    String email;
    String verificationCode;
    Boolean fromInvite;
    String startPage;


    @Override
    protected int getTitleRes() {
        return 0;
    }

    /**
     * Reached by name through createCallback("onCommunity"), so that string must match this
     * method's name.
     */
    @CallbackKeep
    private void onCommunity(boolean success, @Nullable DsApiError error) {
        if (success) {
            LoginTaskFragment.getInstance(getSupportFragmentManager())
                    .warnKeyboardOrLogin(email, verificationCode, fromInvite, startPage);
        } else {
            LoginTaskFragment.getInstance(getSupportFragmentManager())
                    .showLoginError(email, R.string.login_community_info_error_default, error);
        }
    }

    @CallbackKeep
    private void onSphere(@Nullable DsApiResponse<DsApiAuthGetSphere> response) {
        // A response without a result, or no response at all, shows the generic error along with
        // the response's error when there is one.
        if (DsApiUtilities.hasResult(response)) {
            LoginTaskFragment.getInstance(getSupportFragmentManager())
                    .loadCommunity(response.result, createCallback("onCommunity"));
        } else {
            LoginTaskFragment.getInstance(getSupportFragmentManager())
                    .showLoginError(email, R.string.error_default, response != null ? response.error : null);
        }
    }

    public void navigateToMain() {
        Intent main = NavigationHelper.createIntent(this, NavigationHelper.ScreenTarget.Main, null,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A client-supplied main intent overrides the action and data of the main-screen intent;
        // its HomeUpActivity extra is removed before it is merged in.
        if (getIntent().hasExtra("com.garlevio.android.voicestorm.MainIntent")) {
            Intent clientMain = getIntent().getParcelableExtra("com.garlevio.android.voicestorm.MainIntent");
            clientMain.removeExtra("com.garlevio.android.voicestorm.HomeUpActivity");
            main.fillIn(clientMain, Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA);
        }
        startActivity(main);
        finish();
        // A zero enter animation with a fade-out exit makes the login screen fade away over the
        // main screen.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        Bundle bundle = BaseActivity.nonNullBundle(getIntent().getExtras());
        email = bundle.getString("com.garlevio.android.voicestorm.Email", null);
        startPage = bundle.getString("BUNDLE_START_PAGE", null);
        fromInvite = bundle.getBoolean("BUNDLE_FROM_INVITE", false);
        verificationCode = bundle.getString("BUNDLE_VERIFICATION_CODE", null);
        long sphereId = bundle.getLong("com.garlevio.android.voicestorm.SphereId", 0L);
        // Only the first creation starts a load; after recreation nothing is restarted here.
        if (savedInstanceState == null) {
            // Example: SphereId 42 loads that sphere; a missing extra reads as 0, so with an empty
            // sphere match the login form opens with the email, which may be null.
            if (0L < sphereId) {
                LoginTaskFragment.getInstance(getSupportFragmentManager())
                        .loadSphereById(sphereId, createCallback("onSphere"));
            } else if (!TextUtils.isEmpty(Clients.clientAdapter.getSphereMatch())) {
                LoginTaskFragment.getInstance(getSupportFragmentManager())
                        .loadSphereByMatch(Clients.clientAdapter.getSphereMatch(), createCallback("onSphere"));
            } else {
                LoginTaskFragment.getInstance(getSupportFragmentManager())
						.showLoginFragment(email);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning false leaves the Up item unhandled instead of passing it to the base
                // class.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerformanceTrace.stopTrace("showLoginDialogStartupTrace");
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when NavigationHelper launches nothing from the intent.
        if (!NavigationHelper.launchFromIntent(getActivityContext(), getIntent())) {
            super.onBackPressed();
        }
    }

    @Nullable
    public Class getCallingActivityClass() {
        Bundle extras = BaseActivity.nonNullBundle(getIntent().getExtras());
        // Null when the extra is absent; otherwise the serialized value is cast to Class.
        return (Class) extras.getSerializable("com.garlevio.android.voicestorm.CallingActivity");
    }
}
