/*
 * Shows a locally stored HTML page full screen in a web view with no title bar. onCreate injects
 * the menu helper and settings and sets up the locked orientation. It reads the page folder, file
 * name, ad page and issue id from the intent extras. It then either restores the web view's saved
 * state or loads the page from disk, preferring an index_android.html beside it. Web view state is
 * written out with the activity's instance state, and back presses go through the web view's
 * history first.
 */
package at.apa.pdfwlclient.ui.popover;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.views.Html5FullscreenWebView;
import timber.log.Timber;

import java.io.File;

public class EPaperPopoverActivity extends BaseActivity {

    private static final String LOG_TAG = EPaperPopoverActivity.class.getName();

    MenuHelper menuHelper;

    AppConfig dataRepository;

    AppSettings preferences;

    private String issueId;
    private String adUrl;
    private String adPage;
    private String adPageDir;

    Html5FullscreenWebView webView;


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills menuHelper and preferences, which the setup call below reads; moving it
        // later would leave them null there.
        getActivityComponent().inject(this);
        initCrashlytics();

        // Window features must be requested before setContentView at the end of onCreate, or
        // Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        menuHelper.setup(this, preferences.isOrientationLocked(), preferences.getLockedOrientation());

        Timber.d("####onCreate " + "jpgViewerFullScreenAd");

        // getExtras returns null for an intent without extras, and the getString calls below would
        // then throw.
        Bundle extras = this.getIntent().getExtras();
        adPageDir = extras.getString("POPOVERADPAGEDIR");
        adUrl = extras.getString("POPOVERADURL");
        adPage = extras.getString("ADPAGE");
        issueId = extras.getString("BUNDLE_ISSUE_ID");

        webView = new Html5FullscreenWebView(this);
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {

            String fullPath = adPageDir + File.separator + adUrl;
            // Example: dir "/d" and url "ad/index.html" give "/d/ad/index.html" and "/d/ad/",
            // where index_android.html is looked for first; if neither file exists nothing is
            // loaded.
            String tablet_path = fullPath.replace("index.html", "");
            Timber.d("#### Popover-indexHtml: " + fullPath);

            if (new File(tablet_path, "index_android.html").exists()) {
                webView.loadUrl("file:///" + tablet_path + "index_android.html");
            } else if (new File(fullPath).exists()) {
                webView.loadUrl("file:///" + fullPath);
            }
        }

        setContentView(webView.getLayout());
    }

    public void reset() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the page history first; with no history left the default handling runs.
            if (webView.canNavigateBack()) {
                webView.navigateBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
