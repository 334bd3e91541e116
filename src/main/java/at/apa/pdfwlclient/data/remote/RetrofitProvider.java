/*
 * Builds the Retrofit instance for the remote API. Its OkHttp client has fixed timeouts, a 10 MB
 * disk cache in the app cache directory and AuthInterceptor for credentials and URL redirection.
 * Gson conversion and RxJava2 call adapters let interfaces such as ApiService return Flowable.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import at.apa.pdfwlclient.data.local.AppSettings;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;
public class RetrofitProvider {

    public Retrofit createRetrofit(Context context, AppSettings preferences) {
        OkHttpClient.Builder aBuilder = new OkHttpClient().newBuilder();
        aBuilder.readTimeout(15L, TimeUnit.SECONDS);
        aBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        aBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        aBuilder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024)); // 10 MB
        // Added before the logging interceptor, so logged requests already carry the Authorization
        // header and the rewritten URL.
        aBuilder.addInterceptor(new AuthInterceptor(this, preferences));
        boolean debugMode = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // Logging is added only in debuggable builds; BODY, set last, replaces HEADERS.
        if (debugMode) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            aBuilder.addInterceptor(interceptor);
        }
        OkHttpClient client = aBuilder.build();
        Gson gson = new GsonBuilder().create();
        // This base URL has to match the prefix AuthInterceptor replaces, or stored redirects have
        // no effect.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/rest/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }
}
