/*
 * Wraps the platform's default X509 trust manager. The constructor looks it up once, and all three
 * checks pass straight to it, so any CertificateException it throws reaches the caller unchanged.
 */
package at.apa.pdfwlclient.glide;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the platform trusts: every check goes to the system's default trust manager, so
 * image downloads accept only certificates of the device's trusted authorities.
 */
final class AppTrustManager implements X509TrustManager {

    private final X509TrustManager platformTrustManager;

    AppTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager in the array is kept; trust managers of other kinds are
        // skipped.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        if (found == null) {
            // With none found the constructor fails, so no instance exists without a delegate to
            // forward to.
            throw new IllegalStateException("No X509TrustManager on this platform");
        }
        platformTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
