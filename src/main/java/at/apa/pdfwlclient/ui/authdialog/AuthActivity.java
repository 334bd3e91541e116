/*
 * Shows a web page for login, vouchers and purchases in a WebView and turns each outcome the page
 * reports into an activity result. Callers build the launch intent with createIntent, and onCreate
 * reads the same extras back. onCreate then sets up the toolbar and WebView and hands the WebView
 * to the injected AuthWebViewClient, which reports back through AuthActivityCallback. Each
 * callback sets its own result code plus data extras and finishes, so the caller learns the
 * outcome in its activity-result handler.
 */
package at.apa.pdfwlclient.ui.authdialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.MenuHelper;

import butterknife.BindView;

import timber.log.Timber;
public class AuthActivity extends BaseActivity implements AuthActivityCallback {
    @Inject
    AuthWebViewClient webViewClient;

    @Inject MenuHelper menuHelper;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    AppSettings dataStore;

    String htmlFile;
    String clickedIssueId;

    @Inject
    IssueOpenPresenter sessionHelper;

    @Inject
    BillingManager billingClient;

    /**
     * Packs the page URL, the clicked issue id and the login-only flag under the keys onCreate
     * reads back, so the key strings must match on both sides.
     */
    public static Intent createIntent(Context context, String htmlFile, String clickedIssueId, boolean loginOnly){
        Intent intent = new Intent(context, AuthActivity.class);
        Bundle b = new Bundle();
        b.putString("htmlFile", htmlFile);
        b.putString("clickedIssueId", clickedIssueId);
        b.putBoolean("BUNLDE_LOGIN_ONLY", loginOnly);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run first because menuHelper and dataStore are used on the next lines.
        getActivityComponent().inject(this);

        initCrashlytics();

        menuHelper.setup(this, dataStore.isOrientationLocked(), dataStore.getLockedOrientation());
        // The layout is set before setupToolbar and setupWebView because the toolbar and WebView
        // they configure belong to it.
        setContentView(R.layout.activity_auth);
        htmlFile = getIntent().getStringExtra("htmlFile");
        clickedIssueId = getIntent().getStringExtra("clickedIssueId");
        setupToolbar();
        setupWebView();

        // Defaults to true when the extra is absent, so an intent not built by createIntent is
        // treated as login-only.
        boolean loginOnly = getIntent().getBooleanExtra("BUNLDE_LOGIN_ONLY", true);

        // Runs after setupWebView so the WebView already has this client and its settings when
        // init starts loading the page; this activity is passed as the callback.
        webViewClient.init(mWebView, htmlFile, this, clickedIssueId, loginOnly);
        
        Timber.d("open AuthActivity with issueId %s and url: %s", clickedIssueId, htmlFile);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The tinted close icon replaces the up arrow; tapping it reaches the home case in
        // onOptionsItemSelected.
        Drawable open = AppCompatResources.getDrawable(this, R.drawable.ic_close_24dp);
        open.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_tint_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(open);

        //the pre-lollipop shadow view is not needed from lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.shadow_prelollipop).setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes without setResult, so the caller gets the platform's default canceled
            // result instead of one of the codes set by the callbacks below.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupWebView() {
        // Routing navigation through webViewClient lets its shouldOverrideUrlLoading see every
        // link the page opens, which is how the page's commands reach this activity.
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);

        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport together with overview mode makes the page open zoomed out to fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }


    @Override
    public void reset() {
        // Result codes set here: 3080 load issue, 3081 checked subscriber, 3082 Google single
        // purchase, 3083 Google subscription, 3084 Amazon purchase, 3085 voucher consumed, 3086
        // cancelled, 3087 reset after logout.
        setResult(3087, new Intent());
        finish();
    }

    @Override
    public void onAuthCancelled() {
        setResult(3086, new Intent());
        finish();
    }

    @Override
    public void onLoadIssue(String issueId) {
        Intent i = new Intent();
        // The caller must read these exact key strings; some start with "BUNDLE_" and others with
        // "BUNLDE_".
        i.putExtra("BUNDLE_ISSUE_ID", issueId);
        setResult(3080, i);
        finish();
    }

    @Override
    public void onCheckAboUser(boolean isAboActive, String errorMessage, boolean loginOnly) {
        Timber.d("AuthDialog.onCheckAboUser(%s, %s, )", Boolean.valueOf(isAboActive), errorMessage);

        Intent i = new Intent();
        i.putExtra("BUNLDE_ERRORMESSAGE", errorMessage);
        // loginOnly comes from the callback argument, not from this activity's own extra.
        i.putExtra("BUNLDE_LOGIN_ONLY", loginOnly);
        i.putExtra("BUNLDE_LOGGEDIN", isAboActive);
        setResult(3081, i);
        finish();
    }

    @Override
    public void onVoucherConsumed(String issueId, String voucherCode, String errorMessage) {
        Timber.d("AuthDialog.onVoucherConsumed(%s, %s, %s, )", issueId, voucherCode, errorMessage);

        Intent i = new Intent();
        // errorMessage is null when ConsumeVoucherSubscriber reports completion and holds the
        // throwable's message when it reports an error.
        i.putExtra("BUNLDE_ERRORMESSAGE", errorMessage);
        i.putExtra("BUNDLE_ISSUE_ID", issueId);
        setResult(3085, i);
        finish();
    }

    @Override
    public void onSinglePurchaseGoogle(String issueId, String productId) {
        Timber.d("startSinglePurchaseGoogle() issueId: %s, productId: %s", issueId, productId);

        Intent i = new Intent();
        // issueId is the client's stored clicked issue, which it passes only when non-empty;
        // otherwise it calls onAuthCancelled instead.
        i.putExtra("BUNDLE_ISSUE_ID", issueId);
        i.putExtra("BUNLDE_PRODUCTID", productId);
        setResult(3082, i);
        finish();
    }

    @Override
    public void onSubscriptionGoogle(String issueId, String productId) {
        Timber.d("startSubscriptionGoogle() issueId: %s, productId: %s", issueId, productId);

        Intent i = new Intent();
        i.putExtra("BUNDLE_ISSUE_ID", issueId);
        i.putExtra("BUNLDE_PRODUCTID", productId);
        setResult(3083, i);
        finish();
    }

    @Override
    public void onSinglePurchaseAmazon(String issueId, String productId) {
        Timber.d("startSinglePurchaseAmazon() issueId: %s, productId: %s", issueId, productId);

        Intent i = new Intent();
        i.putExtra("BUNDLE_ISSUE_ID", issueId);
        i.putExtra("BUNLDE_PRODUCTID", productId);
        setResult(3084, i);
        finish();
    }
}
