/*
 * RequestOptions subclass whose chained calls return AppRequestOptions instead of the base type.
 * The first group overrides inherited setters and clone and forwards each to a with* or as*
 * method; those, like centerCrop and the other shape helpers, call the same inherited method
 * through super and cast the result. AppRequestManager stores every options object as this type,
 * copying foreign ones in through withOptions.
 */
package at.apa.pdfwlclient.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
@SuppressWarnings({"unused", "WeakerAccess"})
public final class AppRequestOptions extends RequestOptions {

    // Each override hands off to a method that calls super, never the override itself, so the pair
    // cannot recurse; the casts hold as long as the inherited setter returns this object or a copy
    // with the same runtime class.
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions other) {
        return withOptions(other);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    // signature(Key) is served by withTransformation, which passes the key straight to
    // super.signature.
    @Override
    public RequestOptions signature(Key transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return withOptionValue(option, value);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    // The raw two-argument transform reaches withTransformationFor, whose generic signature ties
    // the resource class and the transformation to one type T; optionalTransform and the
    // one-argument transform below go to the Bitmap-only variants.
    @Override
    public RequestOptions transform(Class resourceClass, Transformation transformation) {
        return withTransformationFor(resourceClass, transformation);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        return withOptionalBitmapTransform(transformation);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withBitmapTransform(transformation);
    }

    // clone goes through asAppOptions to super.clone, which copies the object with its runtime
    // class, so the cast to AppRequestOptions holds.
    @Override
    public RequestOptions clone() {
        return asAppOptions();
    }

    public AppRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public AppRequestOptions withTransformation(Key transformation) {
        return (AppRequestOptions) super.signature(transformation);
    }

    public AppRequestOptions withPriority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public AppRequestOptions withPlaceholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    public AppRequestOptions withSkipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    public AppRequestOptions withOverrideSize(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public AppRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    public AppRequestOptions asAppOptions() {
        return (AppRequestOptions) super.clone();
    }

    // Generic form of set: Option<T> and value T must agree; the raw override above forwards
    // without that compile-time check.
    public <T> AppRequestOptions withOptionValue(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public AppRequestOptions withResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    public AppRequestOptions withDownsampleStrategy(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    // From here on the helpers only narrow the inherited return type, so a chain such as
    // centerCrop().dontAnimate() stays typed as AppRequestOptions.
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    public AppRequestOptions withBitmapTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    public AppRequestOptions withOptionalBitmapTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    public <T> AppRequestOptions withTransformationFor(Class<T> resourceClass,
                                                       Transformation<T> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    // Copies the settings of another options object into this one;
    // AppRequestManager.setRequestOptions calls it on a fresh instance to convert foreign options.
    public AppRequestOptions withOptions(BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }
}
