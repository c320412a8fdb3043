/*
 * Drives one fingerprint check and shows its progress. FingerprintAuthProvider supplies the
 * FingerprintAuth and its CryptoObject in onCreate, listening runs only between onResume and
 * onPause, and the Callback2 methods update the status text and icon. Success sets RESULT_OK on
 * the host activity, and errors close it after a short delay. Failures and help messages show a
 * red error state that resetRunnable later reverts to the hint. Delayed actions are posted on the
 * icon view of the current binding, so every callback path needs onCreateView to have run.
 */
package com.garlevio.android.voicestorm.fingerprint;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.FingerprintFragmentBinding;
import com.uipath.hq.garlevio.R;

@RequiresApi(api = 23)
public class FingerprintFragment extends BaseFragment
                                 implements FingerprintAuth.Callback2 {
    /**
     * Created in onCreate and used by onResume and onPause to start and stop the sensor.
     */
    private FingerprintAuth authHelper;
    private Drawable fingerprintDrawable;
    /**
     * Set in onCreateView; showError, resetHint and scheduleRunnable all read it.
     */
    private FingerprintFragmentBinding binding;
    /**
     * Obtained once in onCreate and handed to every startListening call; a null value makes
     * onCreate finish the activity.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    private Drawable doneIcon;
    public static final String FRAGMENT_TAG = FingerprintFragment.class.getName() + "FRAGMENT_TAG";

    /**
     * Posted 600 ms after success or an error, so the final state stays visible before the screen
     * closes.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishActivity();
        }
    };

    /**
     * Posted 1200 ms after a failure or help message to put the hint back.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetHint();
        }
    };

    private void finishActivity() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    private void resetHint() {
        // The runnable can fire after the fragment has detached, when getContext() would be null.
        if (getActivity() == null) {
            return;
        }
        binding.statusText.setText(R.string.fingerprint_hint);
        binding.statusText.setTextColor(getContext().getColor(R.color.fingerprint_hint));
        binding.fingerprintIcon.setImageDrawable(fingerprintDrawable);
    }

    @NonNull
    private Drawable createIconDrawable(@DrawableRes int iconId) {
        Drawable backgroundDrawable = getContext().getDrawable(R.drawable.ic_circle_40dp);
        backgroundDrawable.setTint(VoiceStormApp.getAccentColor());
        Drawable iconDrawable = getContext().getDrawable(iconId);
        Drawable[] layers = {backgroundDrawable, iconDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Layer 1 is the icon; with CENTER gravity it keeps its own size in the middle of the
        // circle instead of being stretched to the layer bounds.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    @Override
    public void onAuthFailed() {
        if (getActivity() == null) {
            return;
        }
        showError(getText(R.string.fingerprint_failed));
        // A new failure first removes a pending reset, so the error stays for a full 1200 ms after
        // the latest event.
        scheduleRunnable(resetRunnable, 1200);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authHelper = FingerprintAuthProvider.create(getContext());
        fingerprintDrawable = createIconDrawable(R.drawable.ic_fingerprint);
        doneIcon = createIconDrawable(R.drawable.ic_done_white);
        cryptoObject = authHelper.getCryptoObject();
        if (cryptoObject == null) {
            Log.w("FingerprintFragment", "onCreate: no CryptoObject");
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FingerprintFragmentBinding.inflate(inflater, container, false);
        // show the fingerprint drawable initially
        binding.fingerprintIcon.setImageDrawable(fingerprintDrawable);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Stops before super so the sensor is released as soon as the fragment leaves the
        // foreground; onResume restarts it with the same CryptoObject.
        authHelper.stopListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        authHelper.startListening(cryptoObject, this);
    }

    @Override
    public void onAuthSucceeded(FingerprintManager.AuthenticationResult result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Replaces the RESULT_CANCELED set by the activity in onCreate; the activity itself
        // finishes 600 ms later through finishRunnable.
        activity.setResult(Activity.RESULT_OK);
        binding.statusText.setText(R.string.fingerprint_success);
        binding.fingerprintIcon.setImageDrawable(doneIcon);
        scheduleRunnable(finishRunnable, 600);
    }

    @Override
    public void onAuthHelp(int helpCode, CharSequence helpString) {
        if (getActivity() == null) {
            return;
        }
        int messageRes = helpMessageRes(helpCode);
        CharSequence message;
        // Mapped codes get the app's own text; for any code helpMessageRes does not list, the
        // platform's helpString is shown as given.
        if (messageRes > 0) {
            message = getText(messageRes);
        } else {
            message = helpString;
        }
        showError(message);
        scheduleRunnable(resetRunnable, 1200);
    }

    /**
     * Shows the error message for the given code and then closes the screen.
     */
    @Override
    public void onAuthError(int errorCode, CharSequence errString) {
        if (getActivity() == null) {
            return;
        }
        CharSequence message;
        // This mapping has a default resource for unknown codes, so messageRes is never 0 here and
        // errString is not shown.
        int messageRes = errorMessageRes(errorCode);
        if (messageRes > 0) {
            message = getText(messageRes);
        } else {
            message = errString;
        }
        showError(message);
        // Errors end the attempt, so the screen closes instead of resetting the hint, keeping
        // whatever result was set before, normally RESULT_CANCELED.
        scheduleRunnable(finishRunnable, 600);
    }

    private void scheduleRunnable(Runnable runnable, long delayMs) {
        // Removing first keeps at most one pending copy of this runnable; the other runnable is
        // left alone, so a reset can still be pending when finish is scheduled.
        binding.fingerprintIcon.removeCallbacks(runnable);
        binding.fingerprintIcon.postDelayed(runnable, delayMs);
    }

    private void showError(CharSequence message) {
        binding.statusText.setText(message);
        binding.statusText.setTextColor(getContext().getColor(R.color.error));
        // Unlike the hint and done states, this uses a plain resource, so the error icon has no
        // accent circle.
        binding.fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_error);
    }

    /**
     * Maps a fingerprint error code to the message shown to the user.
     */
    @StringRes
    private static int errorMessageRes(int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                return R.string.fingerprint_error_canceled;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                return R.string.fingerprint_error_timeout;
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                return R.string.fingerprint_error_no_space;
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return R.string.fingerprint_error_hw_not_available;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                return R.string.fingerprint_error_lockout;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                return R.string.fingerprint_error_unable_to_process;
            // FINGERPRINT_ERROR_UNABLE_TO_PROCESS and every unlisted code, for example a
            // vendor-specific one, share the same string.
            default:
                return R.string.fingerprint_error_unable_to_process;
        }
    }

    /**
     * Maps a fingerprint acquisition code to a help message, or 0 if there is none.
     */
    @StringRes
    private static int helpMessageRes(int helpCode) {
        switch (helpCode) {
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                return R.string.fingerprint_acquired_too_fast;
            case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                return R.string.fingerprint_acquired_imager_dirty;
            case FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                return R.string.fingerprint_acquired_insufficient;
            case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                return R.string.fingerprint_acquired_partial;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                return R.string.fingerprint_acquired_too_slow;
            default:
                // 0 is never a valid resource id, so onAuthHelp can use it to fall back to the
                // platform text.
                return 0;
        }
    }
}
