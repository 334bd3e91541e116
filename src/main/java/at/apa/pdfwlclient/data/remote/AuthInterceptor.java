package at.apa.pdfwlclient.data.remote;

import android.util.Base64;

import at.apa.pdfwlclient.data.local.AppSettings;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.as;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;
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
    public Response intercept(as chain) throws IOException {

        Request request = chain.a();

        String credentials = preferences.getUsername() + ":" + preferences.getPassword();
        // NO_WRAP keeps the encoded value on one line, as a header value requires.
        String auth = "Basic " + android.util.Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        request = request.e().a("Authorization", auth).a();

        String url = request.a().toString();
        // Replaces only an exact match of the base URL from RetrofitProvider. Any other URL is
        // left unchanged.
        url = url.replace("https://api.example/rest/", preferences.getRedirectUrl());
        Timber.d("url: '%s'  - redirect: %s", url, !preferences.getRedirectUrl().equals(""));
        HttpUrl newUrl = HttpUrl.e(url);
        request = request.e().a(newUrl).a();

        return chain.a(request);
    }
}
