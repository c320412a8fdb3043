/*
 * Hosts the fingerprint prompt screen: onCreate adds FingerprintFragment, which sets RESULT_OK on
 * a successful scan, while this activity starts from RESULT_CANCELED and reports RESULT_FIRST_USER
 * when the user leaves through the Up button. The DeepLinkRouter singleton is attached in onCreate
 * and detached in onStop once the activity is finishing.
 */
package com.garlevio.android.voicestorm.fingerprint;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;

import com.garlevio.android.voicestorm.activity.DarkThemeActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.deeplink.DeepLinkRouter;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.uipath.hq.garlevio.R;

@RequiresApi(api = 23)
public class FingerprintActivity extends DarkThemeActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stop here if the session is expired.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        // Default result, so closing the screen any way other than a successful scan reports
        // cancellation to the caller.
        setResult(RESULT_CANCELED);
        DeepLinkRouter.getInstance().attach();
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // Only turn on the back button when no session is active
            // and there are accounts to go back to.
            boolean hasAuthenticatedAccount = CommunitySession.AuthStore.getAuthToken() != null;
            boolean hasAccounts = (AccountStore.getAccountCount(this) > 0);
            actionBar.setDisplayHomeAsUpEnabled(!hasAuthenticatedAccount && hasAccounts);
        }
        // After recreation the fragment manager restores the fragment under FRAGMENT_TAG, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FingerprintFragment fragment = new FingerprintFragment();
            getSupportFragmentManager().beginTransaction()
												.add(R.id.container,
														fragment,
														FingerprintFragment.FRAGMENT_TAG)
													.commit();
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
	            // Purge session before navigating
	            SessionManager.endSession(this);
	            NavigationHelper.launchScreen(this, NavigationHelper.ScreenTarget.Accounts);
	            // Sets leaving through Up apart from plain cancellation (RESULT_CANCELED) and from
	            // success (RESULT_OK, set by the fragment).
	            setResult(RESULT_FIRST_USER);
	            finish();
                return true;
            }
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
    protected void onStop() {
        super.onStop();
        // Detach only when finishing; a stop from going to the background keeps the router
        // attached for this same activity instance.
        if (isFinishing()) {
            DeepLinkRouter.getInstance().detach();
        }
    }
}
