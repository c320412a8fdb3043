/*
 * Creates FingerprintAuth instances, which need API 23, for callers outside this package, since
 * its constructor is package-private.
 */
package com.garlevio.android.voicestorm.fingerprint;

import android.content.Context;

import androidx.annotation.RequiresApi;

/**
 * Creates the fingerprint reader for a screen.
 */
public final class FingerprintAuthProvider {

    private FingerprintAuthProvider() {
    }

    @RequiresApi(23)
    public static FingerprintAuth create(Context context) {
        return new FingerprintAuth(context);
    }
}
