/*
 * Shows a public feed for one sphere. A fresh start loads the sphere by the id in the intent or,
 * without one, by the stored sphere match. A sphere result then starts the community load, and
 * only a successful community load adds the feed fragment and marks the content ready. Each step
 * passes to the next through a named callback on LoginTaskFragment, and a failed load at either
 * step shows a login error instead.
 */
package com.garlevio.android.voicestorm.publicfeed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.TermsDialogFragment;
import com.garlevio.android.voicestorm.login.LoginTaskFragment;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.uipath.hq.garlevio.R;

public class PublicFeedActivity extends BaseActivity {
    /**
     * Intent extras, kept so the feed fragment and the terms dialog both get them as arguments;
     * null when the intent carried none.
     */
    Bundle extras = null;
    /**
     * Zero means no id was passed, because Bundle.getLong returns 0 for a missing key; onCreate
     * loads by id only when this is positive.
     */
    long sphereId = 0L;

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @CallbackKeep
    private void onCommunity(boolean allDataLoaded, @Nullable DsApiError error) {
        if (allDataLoaded) {
            // The title comes from the loaded community's translated name; commitAllowingStateLoss
            // lets the fragment be added even if this callback arrives after the activity has
            // saved its state.
            setTitle(DsApiSettings.getInstance().getCommunity().translatedName);
            PublicFeedFragment fragment = new PublicFeedFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, PublicFeedFragment.FRAGMENT_TAG).commitAllowingStateLoss();
            onContentReady();
            return;
        }
        LoginTaskFragment.getInstance(getSupportFragmentManager()).showLoginError(null, R.string.login_community_info_error_default, error);
    }

    @CallbackKeep
    private void onSphere(DsApiResponse<DsApiAuthGetSphere> authGetSphereResponse) {
        if (DsApiUtilities.hasResult(authGetSphereResponse)) {
            // A sphere result moves on to the community load, whose outcome comes back to
            // onCommunity by name.
            LoginTaskFragment.getInstance(getSupportFragmentManager()).loadCommunity(authGetSphereResponse.result, createCallback("onCommunity"));
        } else {
            LoginTaskFragment.getInstance(getSupportFragmentManager()).showLoginError(null, R.string.error_default, authGetSphereResponse.error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getHelper().resetSessionAndGoMain()) {
            this.extras = getIntent().getExtras();
            Bundle bundle = this.extras;
            if (bundle != null) {
                this.sphereId = bundle.getLong("com.garlevio.android.voicestorm.SphereId");
            }
            // On a fresh start, load the sphere by id if one was passed, else by the stored match.
            if (savedInstanceState == null) {
                if (0 < this.sphereId) {
                    LoginTaskFragment.getInstance(getSupportFragmentManager()).loadSphereById(this.sphereId, createCallback("onSphere"));
                } else if (!TextUtils.isEmpty(CommunitySession.AuthStore.instance.getSphereMatch())) {
                    LoginTaskFragment.getInstance(getSupportFragmentManager()).loadSphereByMatch(CommunitySession.AuthStore.instance.getSphereMatch(), createCallback("onSphere"));
                }
            }
            // Setup runs whether or not a load started; with neither an id nor a stored match,
            // nothing is loaded and no feed fragment is added.
            completeSetup();
            setPrimaryColor(-1);
            applyStatusBarColor(-1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The terms dialog gets the same extras as the feed, and the menu item still passes on to
        // the base handler.
        if (menuItem.getItemId() == R.id.menu_terms) {
            TermsDialogFragment fragment = new TermsDialogFragment();
            fragment.setArguments(extras);
            fragment.show(((FragmentActivity) getActivityContext()).getSupportFragmentManager(), TermsDialogFragment.TAG);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
