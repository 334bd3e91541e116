package at.apa.pdfwlclient.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
/**
 * Each single-letter override forwards to a named method, and that method calls super and casts
 * the result back. The named methods must call super rather than the override, or each pair would
 * recurse forever.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class AppRequestOptions extends RequestOptions {

    @Override
    public RequestOptions b(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions b(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions b(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions b(RequestOptions other) {
        return withOptions(other);
    }

    @Override
    public RequestOptions b(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions b(Key transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions b(Option option, Object value) {
        return withOptionValue(option, value);
    }

    @Override
    public RequestOptions b(DownsampleStrategy strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public RequestOptions b(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public RequestOptions b(Class resourceClass, Transformation transformation) {
        return withTransformationFor(resourceClass, transformation);
    }

    @Override
    public RequestOptions b(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions c(Transformation transformation) {
        return withOptionalBitmapTransform(transformation);
    }

    // Delegates to asAppOptions, so the cast there decides whether the copy keeps this subclass
    // type.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return asAppOptions();
    }

    @Override
    public RequestOptions d(Transformation transformation) {
        return withBitmapTransform(transformation);
    }

    @Override
    public RequestOptions i() {
        return optionalCenterInside();
    }

    @Override
    public RequestOptions j() {
        return optionalCenterCrop();
    }

    @Override
    public RequestOptions k() {
        return dontAnimate();
    }

    @Override
    public RequestOptions l() {
        return circleCrop();
    }

    @Override
    public RequestOptions m() {
        return fitCenter();
    }

    @Override
    public RequestOptions n() {
        return centerCrop();
    }

    @Override
    public RequestOptions o() {
        return centerInside();
    }

    @Override
    public RequestOptions p() {
        return asAppOptions();
    }

    // The cast succeeds only while super returns an AppRequestOptions. Otherwise it throws
    // ClassCastException.
    public AppRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.b(sizeMultiplier);
    }

    public AppRequestOptions withTransformation(Key transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    public AppRequestOptions withPriority(Priority priority) {
        return (AppRequestOptions) super.b(priority);
    }

    public AppRequestOptions withPlaceholder(int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    public AppRequestOptions withSkipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.b(skip);
    }

    public AppRequestOptions withOverrideSize(int width, int height) {
        return (AppRequestOptions) super.b(width, height);
    }

    public AppRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.b(strategy);
    }

    public AppRequestOptions asAppOptions() {
        return (AppRequestOptions) super.p();
    }

    // The raw override above passes any value through unchecked. Only calls made through this
    // method match the value type to the option.
    public <T> AppRequestOptions withOptionValue(Option<T> option, T value) {
        return (AppRequestOptions) super.b(option, value);
    }

    public AppRequestOptions withResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.b(resourceClass);
    }

    public AppRequestOptions withDownsampleStrategy(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.b(strategy);
    }

    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.o();
    }

    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.n();
    }

    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.m();
    }

    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.l();
    }

    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.k();
    }

    public AppRequestOptions withBitmapTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.d(transformation);
    }

    public AppRequestOptions withOptionalBitmapTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.c(transformation);
    }

    // The transformation type must match resourceClass. This is checked only at compile time
    // through T.
    public <T> AppRequestOptions withTransformationFor(Class<T> resourceClass,
                                                       Transformation<T> transformation) {
        return (AppRequestOptions) super.b(resourceClass, transformation);
    }

    public AppRequestOptions withOptions(RequestOptions other) {
        return (AppRequestOptions) super.b(other);
    }

    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.j();
    }

    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.i();
    }
}
