/*
 * Checks under Robolectric that Glide, configured through the app's Glide module, fetches URL
 * images with the OkHttp loader and hands out the app's own request manager type. The Glide
 * singleton is torn down after the test so a later test builds it afresh.
 */
package at.apa.pdfwlclient.glide;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppGlideModuleTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void imagesLoadThroughTheAppModule() {
        Context context = RuntimeEnvironment.getApplication();

        List<ModelLoader<GlideUrl, ?>> loaders = Glide.get(context).getRegistry().getModelLoaders(new GlideUrl("https://127.0.0.1/cover.jpg"));

        // Glide tries a model's loaders in the order returned, so index 0 being OkHttp's means it
        // is used ahead of the default URL loader.
        assertTrue(loaders.get(0) instanceof OkHttpUrlLoader);
        assertTrue(Glide.with(context) instanceof AppRequestManager);
    }
}
