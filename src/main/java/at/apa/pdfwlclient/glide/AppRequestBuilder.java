/*
 * RequestBuilder subclass that keeps chained Glide calls typed as AppRequestBuilder. Each with*,
 * loadObject or cloneBuilder method calls the inherited method through super and casts the result,
 * and the four overrides route the inherited names to them, so a caller holding a plain
 * RequestBuilder reaches the same code. Calling super, not the override, keeps each pair from
 * calling itself endlessly.
 */
package at.apa.pdfwlclient.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    @Override
    public RequestBuilder clone() {
        return cloneBuilder();
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        return withListener(requestListener);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions requestOptions) {
        return withRequestOptions(requestOptions);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadObject(model);
    }

    /**
     * Package-private; instances come from AppRequestManager.asType, which passes the manager and
     * the requested resource class.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public AppRequestBuilder<TranscodeType> withRequestOptions(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public AppRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public AppRequestBuilder<TranscodeType> loadObject(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
