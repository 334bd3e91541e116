/*
 * Full-screen activity that hosts an Html5FullscreenWebView. On first creation it loads the
 * server's interstitial page; when recreated, it restores the web view state saved in
 * onSaveInstanceState. The Back key first closes any custom view the web view shows, and only then
 * falls through to the default handling.
 */
package at.apa.pdfwlclient.ads;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import javax.inject.Inject;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.views.Html5FullscreenWebView;

import timber.log.Timber;
/*
 * Shows a webview as fullscreen.
 */
public class InterstitialPresenterWebViewActivity extends BaseActivity {
	private static final String TAG = InterstitialPresenterWebViewActivity.class.getName();
	private Html5FullscreenWebView webview;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.d("# onCreate InterstitialPresenterWebViewActivity");

		// Injection comes before menuHelper.setup, which reads the injected menuHelper and
		// dataStore.
		getActivityComponent().inject(this);

		this.initCrashlytics();

		// The window feature is requested before setContentView, which Android requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		menuHelper.setup(this, dataStore.isOrientationLocked(), dataStore.getLockedOrientation());

		webview = new Html5FullscreenWebView(this);

		// Restoring instead of loading keeps the page and its history across recreation, for
		// example after a rotation.
		if (savedInstanceState != null) {
			webview.restoreState(savedInstanceState);

		} else {
			webview.loadUrl(appConfig.resolveServerUrl("web/interstitial.html"));
		}

		setContentView(webview.getLayout());
	}

	public void reset() {
		// reset only finishes the activity.
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This state is what onCreate restores when savedInstanceState is non-null.
		webview.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Loading stops once the activity is no longer visible.
		webview.stopLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the event only while a custom view is showing; otherwise it goes to
		// BaseActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.isShowingCustomView()) {
			webview.hideCustomView();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * These three fields are filled by the component injection in onCreate and must stay
	 * non-private for InterstitialPresenterWebViewActivityInjector to set them.
	 */
	@Inject AppConfig appConfig;
	@Inject AppSettings dataStore;
	@Inject MenuHelper menuHelper;


}
