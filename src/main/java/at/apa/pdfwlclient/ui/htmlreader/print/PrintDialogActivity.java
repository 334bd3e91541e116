/*
 * Hosts a WebView that loads a cloud print dialog page, with JavaScript enabled and a bridge
 * object exposed to the page as AndroidPrintDialog. The launching intent, which carries the file
 * URI and title from ArticlePrinter, is kept in a field. The page client and the bridge both
 * receive this activity. The toolbar serves as the action bar, and its up button finishes the
 * activity. After configuration changes, the toolbar's height is reapplied from the action bar
 * size attribute.
 */
package at.apa.pdfwlclient.ui.htmlreader.print;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.MenuHelper;

import timber.log.Timber;

/**
 * A simple activity for displaying the Cloud print dialog web UI
 */
public class PrintDialogActivity extends BaseActivity {

	Intent intent;
	/**
	 * Set by injection in onCreate and used to read the action bar height attribute.
	 */
	MenuHelper printComponent;

	private Toolbar toolbar;
	private WebView webView;

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to run before anything uses printComponent, such as
		// onConfigurationChanged.
		getActivityComponent().inject(this);

		initCrashlytics();
		setContentView(R.layout.activity_print);
		webView = (WebView) findViewById(R.id.webview);

		// Keep the launching intent
		intent = getIntent();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrintWebViewClient(this));
		// Scripts on the loaded page can call the bridge's methods under the name
		// AndroidPrintDialog. This only works because JavaScript is enabled above.
		webView.addJavascriptInterface(new PrintJavascriptInterface(this), "AndroidPrintDialog");

		webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
		// reset must come after setContentView, because it looks up the toolbar and shadow views
		// in that layout.
		reset();
	}

	private void reset() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// From Lollipop on, the separate shadow view is hidden; earlier versions keep it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.shadow_prelollipop).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        Timber.d("onConfigurationChanged");

        // toolbar stays null until reset has run.
        if(toolbar != null) {
            // The height is read again because the action bar size attribute can differ between
            // orientations.
            int height = printComponent.getAttributeSize(PrintDialogActivity.this, R.attr.actionBarSize);
            toolbar.setMinimumHeight(height);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = height;
            toolbar.setLayoutParams(params);
        }
	}
}
