package at.apa.pdfwlclient.util.htmlreader;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Lets the app read the result of a JavaScript expression from a page and wait for it. The
 * interface is added to each page under getInterfaceName(); getJSValue runs the expression in the
 * page, which hands the result back through returnValue on the web view's bridge thread, while the
 * caller waits for it (at most TIMEOUT_MS).
 */
public class SynchronousJavascriptInterface {

    private static final String INTERFACE_NAME = "AndroidSyncJS";
    private static final long TIMEOUT_MS = 2000;

    private final AtomicInteger nextCallId = new AtomicInteger();
    private final Map<Integer, CountDownLatch> pending = new ConcurrentHashMap<>();
    private final Map<Integer, String> results = new ConcurrentHashMap<>();

    public SynchronousJavascriptInterface() {
    }

    public String getInterfaceName() {
        return INTERFACE_NAME;
    }

    /**
     * Returns the expression's value as a string ("undefined" when it has none), or null when the
     * page gives no answer in time or there is no page.
     */
    public String getJSValue(WebView webView, String expression) {
        if (webView == null) {
            return null;
        }
        int callId = nextCallId.incrementAndGet();
        CountDownLatch latch = new CountDownLatch(1);
        pending.put(callId, latch);
        webView.loadUrl("javascript:(function(){var r;try{r=String(" + expression + ");}catch(e){r='undefined';}"
                + "window." + INTERFACE_NAME + ".returnValue(" + callId + ",r);})()");
        try {
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Timber.w("getJSValue: no answer for %s", expression);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            pending.remove(callId);
        }
        return results.remove(callId);
    }

    /**
     * Called by the page with the value of the expression of call callId.
     */
    @JavascriptInterface
    public void returnValue(int callId, String value) {
        CountDownLatch latch = pending.get(callId);
        if (latch != null) {
            if (value != null) {
                results.put(callId, value);
            }
            latch.countDown();
        }
    }
}
