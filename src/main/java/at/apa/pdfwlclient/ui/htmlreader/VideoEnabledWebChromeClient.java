package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import timber.log.Timber;

/**
 * Chrome client of an article page that lets HTML5 video go full screen: the page's video view is
 * shown in the page's video layout in place of its normal content, and the fullscreen listener is
 * told when this starts and ends. While a video plays full screen, the page reports the video's end
 * through the _VideoEnabledWebView interface, which ends the full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;
    private final HtmlReaderActivity activity;

    private FullscreenListener fullscreenListener;
    private boolean videoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView, HtmlReaderActivity activity) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
        this.activity = activity;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoFullscreen) {
            // Only one video at a time: the new one is turned down.
            callback.onCustomViewHidden();
            return;
        }
        Timber.d("video fullscreen started in %s", activity.getClass().getSimpleName());
        videoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;

        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);

        // The page tells the app when its video has ended.
        webView.loadUrl("javascript:(function(){var v=document.getElementsByTagName('video')[0];"
                + "if(v){v.addEventListener('ended',function(){_VideoEnabledWebView.notifyVideoEnd();});}})()");

        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (!videoFullscreen) {
            return;
        }
        videoFullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        videoView = null;

        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
            videoViewCallback = null;
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    /**
     * Shown while a full-screen video is loading.
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
