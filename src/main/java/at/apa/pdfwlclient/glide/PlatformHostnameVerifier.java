/*
 * Host name check for the OkHttp client that looks up HttpsURLConnection's current default
 * verifier on each call and returns its verdict.
 */
package at.apa.pdfwlclient.glide;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    // uses the platform's standard host name check
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
