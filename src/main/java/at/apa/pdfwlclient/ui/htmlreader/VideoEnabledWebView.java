/*
 * Adds fixed WebView settings, a page-visible Java object, stopping of article reading on focus
 * loss and image-based touch handling on top of NestedWebView. The settings and the video client
 * are taken only through setWebChromeClient, so they take effect only after a client has been set.
 * Each of the four load methods calls addJavascriptInterfaceOnce before loading, and its flag
 * keeps registration to one per instance. Focus loss can cast the context to HtmlReaderActivity,
 * so this view must then be hosted by that activity.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import at.apa.pdfwlclient.util.AnalyticsParams;

import timber.log.Timber;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * NestedWebView that configures its settings when a chrome client is set, registers a JavaScript
 * interface before the first load, and tracks fullscreen video through a VideoEnabledWebChromeClient client.
 */
public class VideoEnabledWebView extends NestedWebView
{
    private static final String TAG = VideoEnabledWebView.class.getName();

    /**
     * Kept for the file paths in setWebChromeClient and for the cast to HtmlReaderActivity on
     * focus loss.
     */
    private Context context;

    public VideoEnabledWebView(Context context)
    {
        super(context);

        this.context = context;
        this.javascriptInterfaceAdded = false;
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        this.javascriptInterfaceAdded = false;
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context = context;
        this.javascriptInterfaceAdded = false;
    }

    /**
     * Starts false in every constructor, so the first load call of any kind registers the
     * interface.
     */
    private boolean javascriptInterfaceAdded;

    /**
     * Set only by setWebChromeClient; a later client of another type leaves an earlier
     * VideoEnabledWebChromeClient in place.
     */
    private VideoEnabledWebChromeClient videoClient;

    /**
     * Returns false when no VideoEnabledWebChromeClient client has been set.
     */
    public boolean isVideoFullscreen()
    {
        return videoClient != null && videoClient.isVideoFullscreen();
    }

    /**
     * Requires a VideoEnabledWebChromeClient client set through setWebChromeClient; otherwise videoClient is
     * null.
     */
    public void hideCustomView()
    {
        videoClient.onHideCustomView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client)
    {
        // Runs on every call, so setting a client again reapplies all of these settings.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(false);

        //Enable support of HTML5 Local Storage:
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowContentAccess(true);
        //Allow access to file:
        getSettings().setAllowFileAccess(true);
        // Pages opened from file: URLs may not read other files or other origins, even though
        // loading file: URLs is allowed above.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);

        getSettings().setAppCacheEnabled(true);
        // Both stores live under the app's files directory, for example filesDir/cache and
        // filesDir/databases.
        getSettings().setAppCachePath(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");

        getSettings().setDatabaseEnabled(true);
        getSettings().setDatabasePath(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");

        if (client instanceof VideoEnabledWebChromeClient)
            this.videoClient = (VideoEnabledWebChromeClient) client;

        super.setWebChromeClient(client);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding)
    {
        // Registering before super.loadData makes the object visible to scripts of the very page
        // being loaded.
        addJavascriptInterfaceOnce();

        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        addJavascriptInterfaceOnce();

        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url)
    {
        // Each URL is logged at debug level before it loads.
        Timber.d("VideoEnabledWebView loadUrl: %s", url);
        addJavascriptInterfaceOnce();

        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        Timber.d("VideoEnabledWebView loadUrl: %s", url);
        addJavascriptInterfaceOnce();

        super.loadUrl(url, additionalHttpHeaders);
    }

    private void addJavascriptInterfaceOnce()
    {
        if (!javascriptInterfaceAdded)
        {
            // Page scripts reach the WebViewHolder, built around this view, as
            // window._VideoEnabledWebView.
            addJavascriptInterface(new WebViewHolder(this), "_VideoEnabledWebView");
            javascriptInterfaceAdded = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        Timber.d("onWindowFocusChanged hasWindowFocus:%s", hasWindowFocus);
        // Only focus loss is checked; regaining focus just reaches super, as does focus loss when
        // shouldStopReading is false.
        if (!hasWindowFocus && AnalyticsParams.shouldStopReading(context))
        {
            ((HtmlReaderActivity) context).stopReadingArticle(false);
            // Runs after the activity has stopped the article, pausing and then resuming the
            // WebView.
            resetWebViewState();
        }
        // super always runs last, whether or not reading was stopped.
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Looks up onPause and onResume by reflection and invokes them back to back; every failure is
     * only logged at debug level, so callers never see an error.
     */
    public void resetWebViewState() {
        try {
            Method enablePayloadsReading = WebView.class.getMethod("onPause");
            enablePayloadsReading.invoke(this);
            enablePayloadsReading = WebView.class.getMethod("onResume");
            enablePayloadsReading.invoke(this);
        } catch (NoSuchMethodException e) {
            Timber.d("" + e);
        } catch (InvocationTargetException e) {
            Timber.d("" + e);
        } catch (IllegalAccessException e) {
            Timber.d("" + e);
        } catch (Exception e) {
            Timber.d("" + e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // When the touched element is an image whose URL contains androidnoswipe, ancestors
            // are asked not to intercept the rest of this gesture, so it stays with the WebView.
            HitTestResult result = getHitTestResult();
            if (result != null && (result.getType() == HitTestResult.IMAGE_TYPE
                    || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                    && result.getExtra().contains("androidnoswipe")) {
                Timber.d("HitTestResult.IMAGE_TYPE + androidnoswipe");
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } catch ( Exception e) {
            // Any exception in the check is logged, and the event still moves on.
            Timber.e(e, "Error in onTouchEvent in VideoEnabledWebview: " + e.getMessage());
        }
        // Every event reaches NestedWebView's handling, so nested scrolling works whether or not
        // the image check ran.
        return super.onTouchEvent(event);
    }
}
