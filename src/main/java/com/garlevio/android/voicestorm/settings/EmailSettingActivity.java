/*
 * Lets the user set or remove their e-mail address. Pressing Done or Send in the address field, or
 * tapping removeButton, keeps the trimmed address in pendingEmail and requests a code. A
 * successful send shows actionLayout and focuses pinEntry. Typing CODE_LENGTH digits starts
 * verification, and only its success copies pendingEmail into the cached current user. saveButton
 * deletes the address instead, and the user returned by the server replaces the cached one.
 * pendingEmail and the visibility of actionLayout are saved across recreation, and at most one
 * alert shows at a time.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.databinding.EmailSettingBinding;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

/**
 * Manages the user's e-mail address: a verification code is sent to the address typed in, the code
 * entered in the PIN field verifies it, and the clear button deletes the address. The requests run
 * in EmailTaskFragment, which calls back onSendVerifyEmail, onVerifyEmail and onDeleteEmail by name.
 * The binding's fields follow the layout's ids: saveButton is email_clear, removeButton is
 * email_resend_verification, pinLayout/pinLabel are the success alert, emailLayout/emailLabel the
 * failure alert and actionLayout the verification container.
 */
public class EmailSettingActivity extends BaseActivity {
    /** Length of the verification code; verifying starts when this many digits are entered. */
    private static final int CODE_LENGTH = 6;
    /**
     * Bundle keys for the address waiting for verification and for whether the code entry was
     * visible.
     */
    private static final String STATE_PENDING_EMAIL = "pendingEmail";
    private static final String STATE_VERIFYING = "verifying";

    private EmailSettingBinding binding;
    private EmailTaskFragment taskFragment;
    /**
     * Address last sent for a code. A failed or abandoned verification leaves the cached user's
     * e-mail unchanged, because only onVerifyEmail copies this value over.
     */
    private String pendingEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Taken before any listener is set, since every request below goes through this fragment.
        taskFragment = EmailTaskFragment.getOrCreate(getSupportFragmentManager());

        binding = EmailSettingBinding.inflate(getLayoutInflater(), (ViewGroup) findViewById(R.id.container), true);
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        // A missing user leaves the field empty.
        binding.emailInput.setText(user != null ? user.email : null);
        // Done and Send both submit. Other actions return false so the default editor handling
        // still runs.
        binding.emailInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                sendVerifyEmail();
                return true;
            }
            return false;
        });
        binding.removeButton.setOnClickListener(v -> sendVerifyEmail());
        // Deleting ignores the typed text. The alerts are hidden first so an earlier result does
        // not stay on screen while the request runs.
        binding.saveButton.setOnClickListener(v -> {
            hideAlerts();
            taskFragment.deleteEmail(currentUserId(), createCallback("onDeleteEmail"));
        });
        binding.pinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length is exactly six. Deleting a digit and retyping it
                // verifies again. Clearing the field in onSendVerifyEmail gives length 0, so it
                // never fires there.
                if (s.length() == CODE_LENGTH) {
                    hideAlerts();
                    taskFragment.verifyEmail(currentUserId(), s.toString(), createCallback("onVerifyEmail"));
                }
            }
        });
        hideAlerts();
        if (savedInstanceState != null) {
            pendingEmail = savedInstanceState.getString(STATE_PENDING_EMAIL);
        }
        // Code entry is shown only when restored state says it was visible; a fresh start hides
        // it.
        binding.actionLayout.setVisibility(savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_VERIFYING) ? View.VISIBLE : View.GONE);
        tintToolbar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PENDING_EMAIL, pendingEmail);
        // binding is null when onCreate returned early after the session reset, so only
        // pendingEmail is saved then.
        if (binding != null) {
            outState.putBoolean(STATE_VERIFYING, binding.actionLayout.getVisibility() == View.VISIBLE);
        }
    }

    private long currentUserId() {
        return DsApiCurrentUser.getInstance().getUserId();
    }

    private void sendVerifyEmail() {
        // Whitespace-only input trims to empty and is ignored without any message.
        String email = binding.emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        hideAlerts();
        // Kept before the request so onVerifyEmail can later write the same address to the cached
        // user.
        pendingEmail = email;
        taskFragment.sendVerifyEmail(currentUserId(), email, createCallback("onSendVerifyEmail"));
    }

    @CallbackKeep
    private void onSendVerifyEmail(DsApiSuccess result) {
        // A null result is the only failure signal; a generic error is shown and the code entry
        // stays as it was.
        if (result == null) {
            showFailure(getString(R.string.error_default));
            return;
        }
        // The code was sent: ask for it.
        binding.pinEntry.setText(null);
        binding.actionLayout.setVisibility(View.VISIBLE);
        binding.pinEntry.requestFocus();
    }

    @CallbackKeep
    private void onVerifyEmail(DsApiSuccess result) {
        if (result == null) {
            // A null result here is reported as a wrong address or code; actionLayout stays
            // visible so the user can retype.
            showFailure(getString(R.string.login_email_or_code_invalid));
            return;
        }
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        // The cached user is edited in place and stored again; with no user or no pending address
        // the cache is left alone.
        if (user != null && pendingEmail != null) {
            user.email = pendingEmail;
            DsApiCurrentUser.getInstance().setUser(user);
        }
        binding.actionLayout.setVisibility(View.GONE);
        showSuccess();
    }

    @CallbackKeep
    private void onDeleteEmail(DsApiUser user) {
        if (user == null) {
            showFailure(getString(R.string.error_default));
            return;
        }
        // Unlike verification, the server's user object replaces the cached one directly.
        DsApiCurrentUser.getInstance().setUser(user);
        binding.emailInput.setText(null);
        binding.actionLayout.setVisibility(View.GONE);
        showSuccess();
    }

    private void hideAlerts() {
        binding.pinLayout.setVisibility(View.GONE);
        binding.emailLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the success alert and hides the failure one, keeping at most one alert visible.
     */
    private void showSuccess() {
        binding.pinLabel.setText(R.string.success);
        binding.pinLayout.setVisibility(View.VISIBLE);
        binding.emailLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of showSuccess: the failure text is shown and the success alert hidden.
     */
    private void showFailure(String message) {
        binding.emailLabel.setText(message);
        binding.emailLayout.setVisibility(View.VISIBLE);
        binding.pinLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_field_email;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
