package at.apa.pdfwlclient.ui.inappwebview;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.AnalyticsParams;

/**
 * The in-app browser for web links of articles, pages and add-ons: the simple web view with back,
 * forward and reload in the toolbar and a button that hands the page to the device's browser.
 */
public class InAppWebViewActivity extends InAppSimpleWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // back and forward follow the page history, so the toolbar is prepared again on each step
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inappwebview, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_back).setEnabled(webView.canGoBack());
        menu.findItem(R.id.menu_forward).setEnabled(webView.canGoForward());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_back) {
            webView.goBack();
            return true;
        } else if (id == R.id.menu_forward) {
            webView.goForward();
            return true;
        } else if (id == R.id.menu_refresh) {
            webView.reload();
            return true;
        } else if (id == R.id.menu_showexternal) {
            AnalyticsParams.openUrl(this, webView.getUrl(), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
