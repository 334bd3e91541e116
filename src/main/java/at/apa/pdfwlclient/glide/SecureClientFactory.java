/*
 * Builds an OkHttpClient whose TLS sockets come from an SSLContext set up with AppTrustManager as
 * its only trust manager and whose host names are checked by PlatformHostnameVerifier. Each call
 * creates a new context and client; any failure is logged and rethrown unchecked.
 */
package at.apa.pdfwlclient.glide;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public class SecureClientFactory {

    public static OkHttpClient createSecureClient(){
        try {
            final TrustManager[] trustManagers = new TrustManager[]{new AppTrustManager()};

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder ret = new OkHttpClient.Builder();
            // OkHttp takes the trust manager next to the socket factory; the cast needs
            // AppTrustManager to be an X509TrustManager, and a failing cast ends in the catch
            // below.
            ret.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            ret.hostnameVerifier(new PlatformHostnameVerifier());
            return ret.build();
        } catch (Exception ex) {
            Timber.e(ex);
            throw new RuntimeException(ex);
        }
    }
}
