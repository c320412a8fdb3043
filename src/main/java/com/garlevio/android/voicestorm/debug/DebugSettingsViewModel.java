package com.garlevio.android.voicestorm.debug;

import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.BuildConfig;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.DsApiSettings;

import java.util.Arrays;
import java.util.List;

/**
 * The state of the hidden debug screen: which server the app talks to (the build's, or a host
 * typed in, such as a test server on this machine), whether invalid certificates are accepted, and
 * the device management switches. The switches take effect at once; the server choice when the
 * user confirms it.
 */
public class DebugSettingsViewModel extends ViewModel implements Observable {

    /** Data binding id of the selected option. */
    static final int PROPERTY_SELECTED_OPTION = 74;
    /** Data binding id of all properties. */
    private static final int PROPERTY_ALL = 0;

    private static final String BOXER_EMAIL_PACKAGE = "com.boxer.email";

    private final transient PropertyChangeRegistry callbacks = new PropertyChangeRegistry();
    private final DebugOption buildServer = new DebugOption("Build server (" + BuildConfig.CUSTOM_COMMUNITY + ")", false);
    private final DebugOption customServer = new DebugOption("Debug host", true);
    private final List<DebugOption> options = Arrays.asList(buildServer, customServer);
    private final MutableLiveData<Integer> count = new MutableLiveData<>();
    private final MutableLiveData<CharSequence> debugText = new MutableLiveData<>();

    private DebugOption selectedOption;
    private String host;

    public DebugSettingsViewModel() {
        host = DsApiSettings.getInstance().getDebugHost();
        selectedOption = TextUtils.isEmpty(host) ? buildServer : customServer;
    }

    public List<DebugOption> getOptions() {
        return options;
    }

    public DebugOption getSelectedOption() {
        return selectedOption;
    }

    public void select(DebugOption option) {
        selectedOption = option;
        callbacks.notifyCallbacks(this, PROPERTY_SELECTED_OPTION, null);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Applies the chosen server; returns false when the custom host was chosen but none typed in.
     */
    public boolean isConfirmed() {
        if (selectedOption == customServer) {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            DsApiSettings.getInstance().setDebugHost(host.trim());
        } else {
            DsApiSettings.getInstance().setDebugHost(null);
        }
        return true;
    }

    public boolean isAllowInvalidSsl() {
        return DsApiSettings.getInstance().isAllowInvalidSsl();
    }

    public void onAllowInvalidSslClick() {
        DsApiSettings.getInstance().setAllowInvalidSsl(!isAllowInvalidSsl());
        callbacks.notifyCallbacks(this, PROPERTY_ALL, null);
    }

    public boolean isDisableCopyPaste() {
        return AuthStore.isLongClickDisabled();
    }

    public void onDisableCopyPasteClick() {
        AuthStore.setCopyPasteDisabled(!isDisableCopyPaste());
        callbacks.notifyCallbacks(this, PROPERTY_ALL, null);
    }

    public boolean isEnableBoxerEmail() {
        return BOXER_EMAIL_PACKAGE.equals(AuthStore.getEmailPackageName());
    }

    public void onEnableBoxerEmailClick() {
        AuthStore.setEmailClientPackageName(isEnableBoxerEmail() ? null : BOXER_EMAIL_PACKAGE);
        callbacks.notifyCallbacks(this, PROPERTY_ALL, null);
    }

    /**
     * The number of lines of the debug text.
     */
    public LiveData<Integer> getCount() {
        return count;
    }

    /**
     * A report of the settings the app runs with, made afresh on each call.
     */
    public LiveData<CharSequence> getDebugText() {
        DsApiSettings settings = DsApiSettings.getInstance();
        String[] lines = {
                "Build: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ") " + BuildConfig.BUILD_ID,
                "Debug host: " + settings.getDebugHost(),
                "Allow invalid SSL: " + settings.isAllowInvalidSsl(),
                "API base URL: " + settings.getApiBaseUrl(),
                "Sphere: " + settings.getCurrentSphereId(),
                "User agent: " + settings.getUserAgent(),
                "Copy/paste disabled: " + isDisableCopyPaste(),
                "E-mail app: " + AuthStore.getEmailPackageName(),
        };
        count.setValue(lines.length);
        debugText.setValue(TextUtils.join("\n", lines));
        return debugText;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
