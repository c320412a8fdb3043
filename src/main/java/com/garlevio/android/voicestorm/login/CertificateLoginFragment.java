package com.garlevio.android.voicestorm.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.util.Log;
import android.webkit.ClientCertRequest;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The web login for communities that sign in with a client certificate (certificate SSO). When
 * the login page asks for a certificate, the user chooses one of the device's certificates, which
 * is then presented to the page.
 */
@TargetApi(28)
public class CertificateLoginFragment extends WebPageFragment {

    public static final String FRAGMENT_TAG = CertificateLoginFragment.class.getName() + ".FRAGMENT_TAG";

    @Override
    protected void onClientCertRequest(final ClientCertRequest request) {
        final Activity activity = getActivity();
        if (activity == null) {
            request.cancel();
            return;
        }
        KeyChain.choosePrivateKeyAlias(activity, alias -> {
            // Called off the main thread, where the key store may be read.
            if (alias == null) {
                request.cancel();
                return;
            }
            try {
                PrivateKey key = KeyChain.getPrivateKey(activity, alias);
                X509Certificate[] chain = KeyChain.getCertificateChain(activity, alias);
                request.proceed(key, chain);
            } catch (KeyChainException | InterruptedException e) {
                Log.w("CertificateLogin", "onClientCertRequest: certificate " + alias + " not usable", e);
                request.cancel();
            }
        }, request.getKeyTypes(), request.getPrincipals(), request.getHost(), request.getPort(), null);
    }
}
