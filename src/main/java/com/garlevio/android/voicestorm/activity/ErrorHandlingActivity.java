package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;

/**
 * Activity that handles common API errors such as usage compliance and unauthorized sessions.
 */
public class ErrorHandlingActivity extends AppCompatActivity {

    /**
     * Returns true only when an error opened the usage compliance screen or ended the session. The
     * first such error in array order wins, and later errors are not examined. A null, empty or
     * all-null array returns false and shows nothing.
     */
    public boolean handleApiErrors(boolean showErrorMessage, final String contextMessage, final Callback errorListener, final DsApiError... apiErr) {

        if ((apiErr == null) || (apiErr.length < 1) || (Utilities.allNull(apiErr))) {
            return false;
        }

        for (DsApiError error : apiErr) {

            // usage compliance required
            if (ErrorMessages.isUsageComplianceRequired(error)) {

                // start the usage compliance Activity for a result, and use the data from the error to populate it
                startActivityForResult(
                        NavigationHelper.createIntent(this, NavigationHelper.ScreenTarget.MemberUsageCompliance,
                                BundleBuilder.create("com.garlevio.android.voicestorm.Data", error.data.toString()).put("com.garlevio.android.voicestorm.Callback", errorListener).build(),
                                Intent.FLAG_ACTIVITY_CLEAR_TOP), 4735);
                return true;
            }

            // unauthorized error - clear session and proceed to the Main screen in a new task
            if (ErrorMessages.isUnauthorized(error)) {

                SessionManager.clearSession(this);
                // The activity finishes, and Main starts in a new, cleared task, so Back cannot
                // return to screens from the cleared session.
                finish();

                NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.Main, null,
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                DsApiUtilities.postIntegrationLog("Unauthorized", "Reason", ErrorMessages.getReason(error.data));
                return true;
            }
        }

        // default error behavior
        if (showErrorMessage) {
            // Reached only when no error caused navigation. The alert appears only for a non-empty
            // message.
            String msg = ErrorMessages.getErrorMessageOrDefault(this, contextMessage, apiErr);
            if (!TextUtils.isEmpty(msg)) {
                MessageDialogFragment.showAlert(this, msg, false);
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {

            // Must match the request code passed to startActivityForResult in handleApiErrors;
            // otherwise the compliance result never reaches dispatchActivityResult.
            case 4735:
                dispatchActivityResult(resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Handles a successful result of the usage compliance activity.
     * <p>
     * If the callback extra is set on the result {@link Intent}, it is executed. Otherwise each hosted {@link BaseFragment} is offered the result
     * through {@link BaseFragment#onResultHandled} until one handles it.
     */
    protected void dispatchActivityResult(final int resultCode, final Intent data) {

        // Non-OK results, such as a cancel, are dropped: neither the bundled callback nor any
        // fragment sees them.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A Callback can be bundled with the result. If supplied, call it and return.
        if ((data != null) && data.hasExtra("com.garlevio.android.voicestorm.Callback")) {
            // The callback takes precedence, and fragments are not offered the result.
            final Callback cb = data.getParcelableExtra("com.garlevio.android.voicestorm.Callback");
            cb.perform(this);
            return;
        }

        // otherwise, give each hosted Fragment a chance to handle the result. If any individual
        // Fragment handles the event, no others are called.
        for (final Fragment f : getSupportFragmentManager().getFragments()) {

            // Fragments that do not extend BaseFragment are skipped.
            if (f instanceof BaseFragment) {

                if (((BaseFragment) f).onResultHandled(resultCode, data)) {
                    break;
                }
            }
        }
    }
}
