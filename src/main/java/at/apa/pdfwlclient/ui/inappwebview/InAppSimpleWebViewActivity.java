/*
 * Builds a toolbar and a web view in onCreate and loads the URL from the intent extra into the web
 * view. The toolbar's up button finishes the screen, while the back key first steps back through
 * the web view's history. Subclasses in this package read the toolbar and webView fields after
 * calling super.onCreate.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;

import timber.log.Timber;

/**
 * Shows the page given in the extra "WEBVIEWURL" (the privacy page from the settings, simple links
 * of the dashboard) in a web view under a toolbar with a close button. Links open in the same view.
 */
public class InAppSimpleWebViewActivity extends BaseActivity {

    /**
     * Callers put the address under this key; other screens write the same literal "WEBVIEWURL".
     */
    static final String EXTRA_URL = "WEBVIEWURL";

    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        setContentView(R.layout.activity_inappwebview);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);

        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A plain client keeps link clicks loading inside this view; subclasses replace it after
        // super.onCreate returns.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra(EXTRA_URL);
        Timber.d("open web view with url: %s", url);
        // A missing extra leaves the view empty instead of loading null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With no earlier page in the history, back closes the screen as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
