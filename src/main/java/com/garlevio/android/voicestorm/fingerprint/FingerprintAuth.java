package com.garlevio.android.voicestorm.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.garlevio.android.voicestorm.BuildConfig;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Reads the fingerprint sensor for the biometric unlock. The read is bound to a key in the Android
 * key store that can only be used after the user has authenticated.
 */
@RequiresApi(23)
@SuppressWarnings("deprecation")
public class FingerprintAuth extends FingerprintManager.AuthenticationCallback {

    private static final String TAG = "FingerprintAuth";
    private static final String KEY_STORE = "AndroidKeyStore";

    /**
     * Receives the outcome of a read.
     */
    public interface Callback2 {
        void onAuthSucceeded(FingerprintManager.AuthenticationResult result);

        /** The finger was read but not recognised; the sensor keeps listening. */
        void onAuthFailed();

        /**
         * The read could not be used and the sensor keeps listening; code is one of
         * FingerprintManager.FINGERPRINT_ACQUIRED_*.
         */
        void onAuthHelp(int code, CharSequence message);

        /**
         * The sensor stopped listening; code is one of FingerprintManager.FINGERPRINT_ERROR_*.
         */
        void onAuthError(int code, CharSequence message);
    }

    @Nullable
    private final FingerprintManager manager;
    private CancellationSignal cancellationSignal;
    private Callback2 callback;
    /** True while a cancel asked for by the app is under way; its error is not reported. */
    private boolean selfCancelled;

    FingerprintAuth(Context context) {
        manager = context.getSystemService(FingerprintManager.class);
    }

    public boolean isHardwareAvailable() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /**
     * A cipher ready for encryption with the app's fingerprint key, which is created on first use;
     * null when the key store cannot provide one.
     */
    @Nullable
    public FingerprintManager.CryptoObject getCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            String keyName = BuildConfig.KEYSTORE_FILE;
            if (!keyStore.containsAlias(keyName)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
                generator.init(new KeyGenParameterSpec.Builder(keyName,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                generator.generateKey();
            }
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            Log.w(TAG, "getCryptoObject", e);
            return null;
        }
    }

    /**
     * Starts listening for a finger; the outcome goes to callback.
     */
    public void startListening(@Nullable FingerprintManager.CryptoObject cryptoObject, Callback2 callback) {
        if (!isHardwareAvailable()) {
            return;
        }
        this.callback = callback;
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Stops listening and forgets the callback, so nothing more is reported.
     */
    public void cancel() {
        stopListening();
        callback = null;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (callback != null) {
            callback.onAuthSucceeded(result);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (callback != null) {
            callback.onAuthFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        if (callback != null) {
            callback.onAuthHelp(helpCode, helpString);
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (!selfCancelled && callback != null) {
            callback.onAuthError(errorCode, errString);
        }
    }
}
