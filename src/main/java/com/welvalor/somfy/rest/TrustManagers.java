package com.welvalor.somfy.rest;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust managers for the REST clients' TLS setup.
 */
public final class TrustManagers {

    private TrustManagers() {
    }

    /**
     * The platform's default X509 trust manager, which trusts the system's CA certificates, so
     * server certificates are checked as the platform's own HTTPS connections check them.
     */
    public static X509TrustManager getSystemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store means the system's default CA store.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager among " + Arrays.toString(factory.getTrustManagers()));
    }
}
