package at.apa.pdfwlclient.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.b.ac;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class AppGlideModule extends com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // image loads go through the app's own OkHttp client
        OkHttpClient client = SecureClientFactory.createSecureClient();
        registry.b(ac.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.e(client));
    }
}
