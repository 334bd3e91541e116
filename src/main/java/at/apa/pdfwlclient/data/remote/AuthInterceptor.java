/*
 * OkHttp interceptor that adds HTTP Basic credentials from AppSettings to every outgoing request.
 * When a device-log URL is stored, it also swaps that URL in for the base URL prefix before the
 * request continues down the chain.
 */
package at.apa.pdfwlclient.data.remote;

import android.util.Base64;

import at.apa.pdfwlclient.data.local.AppSettings;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;
class AuthInterceptor implements Interceptor {
    final RetrofitProvider factory;
    final AppSettings preferences;

    AuthInterceptor(RetrofitProvider factory, AppSettings preferences) {
        this.factory = factory;
        this.preferences = preferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // Credentials are joined as username:password and Base64 encoded. NO_WRAP keeps the
        // encoded text free of line breaks, which a header value cannot hold.
        String credentials = preferences.getDeviceLogUsername() + ":" + preferences.getDeviceLogPassword();
        String auth = "Basic " + android.util.Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        // header replaces any Authorization value already on the request rather than adding a
        // second one.
        request = request.newBuilder().header("Authorization", auth).build();

        String url = request.url().toString();
        // Replaces only an exact match of the base URL from RetrofitProvider, and only when a
        // redirect URL is stored. Any other URL is left unchanged.
        if (!preferences.getDeviceLogUrl().equals("")) url = url.replace("https://api.example/rest/", preferences.getDeviceLogUrl());
        Timber.d("url: '%s'  - redirect: %s", url, !preferences.getDeviceLogUrl().equals(""));
        HttpUrl newUrl = HttpUrl.parse(url);
        request = request.newBuilder().url(newUrl).build();

        return chain.proceed(request);
    }
}
