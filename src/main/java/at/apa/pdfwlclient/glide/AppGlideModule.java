/*
 * Glide module, found through its @GlideModule annotation, that replaces Glide's
 * GlideUrl-to-InputStream loader with an OkHttp loader, so every image request uses the client
 * SecureClientFactory builds with its own trust manager.
 */
package at.apa.pdfwlclient.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
@GlideModule
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // image loads go through the app's own OkHttp client
        OkHttpClient client = SecureClientFactory.createSecureClient();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
