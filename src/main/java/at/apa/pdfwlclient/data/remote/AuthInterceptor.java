package at.apa.pdfwlclient.data.remote;

import android.util.Base64;

import at.apa.pdfwlclient.data.local.AppSettings;

import java.io.IOException;

import okhttp3.ao;
import okhttp3.ar;
import okhttp3.as;
import okhttp3.bd;
import okhttp3.bj;

/**
 * Adds Basic auth built from the stored username and password, and swaps the base URL prefix for
 * the stored redirect URL.
 */
class AuthInterceptor implements ar {
    final RetrofitProvider factory;
    final AppSettings preferences;

    AuthInterceptor(RetrofitProvider factory, AppSettings preferences) {
        this.factory = factory;
        this.preferences = preferences;
    }

    @Override
    public bj intercept(as chain) throws IOException {

        bd request = chain.a();

        String credentials = preferences.getUsername() + ":" + preferences.getPassword();
        // NO_WRAP keeps the encoded value on one line, as a header value requires.
        String auth = "Basic " + android.util.Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        request = request.e().a("Authorization", auth).a();

        String url = request.a().toString();
        // Replaces only an exact match of the base URL from RetrofitProvider. Any other URL is
        // left unchanged.
        url = url.replace("https://api.example/rest/", preferences.getRedirectUrl());
        d.a.a_2.b("url: '%s'  - redirect: %s", url, !preferences.getRedirectUrl().equals(""));
        ao newUrl = ao.e(url);
        request = request.e().a(newUrl).a();

        return chain.a(request);
    }
}
