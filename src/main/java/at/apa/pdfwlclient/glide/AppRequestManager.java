/*
 * RequestManager subclass that hands out AppRequestBuilder objects and stores its options as
 * AppRequestOptions. The inherited as and load route to asType and loadAny, and asType creates the
 * builder directly.
 */
package at.apa.pdfwlclient.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadAny(model);
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @SuppressWarnings({"unchecked", "unused"})
    public <ResourceType> AppRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * This cast and the ones in asDrawable and loadAny hold as long as the inherited methods
     * create their builders through the overridden as.
     */
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> loadAny(Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Options not already of the app's type are copied into a fresh AppRequestOptions through
     * withOptions, so the options this manager stores are always an AppRequestOptions.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().withOptions(options));
        }
    }
}
