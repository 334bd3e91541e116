/*
 * Intercepts every navigation of the auth WebView and dispatches on the URL, which is either a
 * fixed "MPS.<command>://" scheme or the app prefix from AppConfig with an action query parameter.
 * Commands store credentials or tokens in AuthManager, broadcast a refresh on MessageBus, consume
 * a voucher through IssueRepository, open external links or mail, or report an outcome through the
 * weakly held activity callback. Any other URL is loaded in the same WebView. init must run before
 * any navigation because it sets the WebView, callback and issue id that the branches read.
 * shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself.
 */
package at.apa.pdfwlclient.ui.authdialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.AnalyticsParams;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class AuthWebViewClient extends WebViewClient {
    public static int MODE_LOGIN = 1;
    public static int MODE_OAUTH = 2;

    private WebView webView;
    private String htmlFile;
    private Context context;
    private int lastState = -1;
    /**
     * The issue the page acts on; init replaces the empty default with the clicked id, which can
     * be null if the intent carried none.
     */
    String issueId = "";
    private boolean loginOnly = false;

    /**
     * Held weakly so this client does not keep the activity reachable; get() returns null once the
     * activity is collected.
     */
    WeakReference<AuthActivityCallback> callbackRef;
    IssueRepository voucherRepository;

    private AppConfig appConfig;
    AuthManager authService;
    StatisticsManager statisticsManager;
    MessageBus messageBus;

    public AuthWebViewClient(Context context, AppConfig appConfig, IssueRepository voucherRepository,
                             AuthManager authService, StatisticsManager statisticsManager, MessageBus messageBus ){

        this.context = context;
        this.voucherRepository = voucherRepository;
        this.appConfig = appConfig;
        this.authService = authService;

        this.statisticsManager = statisticsManager;
        this.messageBus = messageBus;
    }

   /**
    * loadUrl only starts the load, and navigation callbacks come later on the UI thread, so
    * issueId and loginOnly are in place before the first command even though they are set after
    * loadHtml.
    */
   public void init(WebView wv, String htmlFile, AuthActivityCallback callback, String clickedIssueId, boolean loginOnly) {
        this.htmlFile = htmlFile;
        callbackRef = new WeakReference<>(callback);
        this.webView = wv;
        Timber.d("init() htmlFile: %s", htmlFile);

        loadHtml();
        // The cast requires the callback to be an AuthActivity.
        statisticsManager.logEventFromActivity(TrackingEvent.OpenAuthenticationView, (AuthActivity) callbackRef.get());
        this.issueId = clickedIssueId;
        this.loginOnly = loginOnly;
   }

    private void loadHtml() {
        webView.loadUrl(this.htmlFile);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        String appUrlPrefix = appConfig.getAppPrefix();
        Uri uri = Uri.parse(url);

        Timber.d("## shouldOverrideUrlLoading: " + withoutQuery(uri).toString());

        String action = uri.isHierarchical() ? uri.getQueryParameter("action") : null;
        // Prefixes are compared case-insensitively, and the first matching branch wins, so branch
        // order decides which command a URL triggers.
        if (startsWithIgnoreCase(url, "MPS.close://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("close"))) {
            callbackRef.get().onAuthCancelled();
        } else if (startsWithIgnoreCase(url, "MPS.logout://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("logout"))) {
            // Logs out, tells listeners to refresh, then reset ends the activity with the reset
            // result.
            authService.logout();
            messageBus.send(MessageBus.refreshAfterLogin);
            callbackRef.get().reset();
        } else if (startsWithIgnoreCase(url, "MPS.loadIssue://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("loadIssue"))) {
            String aboNo = uri.getQueryParameter("aboNo");
            String aboPassword = uri.getQueryParameter("aboPassword");
            // The issue comes from init, not from the URL.
            String issueId = this.issueId;

            Timber.d("# uri: " + withoutQuery(uri));
            Timber.d("# aboNo: " + aboNo);
            Timber.d("# issueID: " + issueId);

            String accessToken = uri.getQueryParameter("aboToken");
            // A token overrides any password: aboToken=abc gives the secret "OAUTH2_abc".
            if (!TextUtils.isEmpty(accessToken)) {
                Timber.d("# accessToken received");
                aboPassword = "OAUTH2_" + accessToken;
            }
            String tokenSSO = uri.getQueryParameter("tokenSSO");
            // The stored refresh token is replaced on every call, either with tokenSSO or with an
            // empty string.
            if (!TextUtils.isEmpty(tokenSSO)) {
                Timber.d("# tokenSSO received");
                authService.setRefreshToken(tokenSSO);
            }
            else {
                authService.setRefreshToken("");
            }
            // If the number or the secret is missing, nothing is reported and the page stays open.
            if (aboNo != null && aboPassword != null) {
                authService.saveLogin(aboNo.trim(), aboPassword, false);
                messageBus.send(MessageBus.refreshAfterLogin);

                // With no clicked issue, a successful login closes with the cancelled result
                // instead of loading an issue.
                if (issueId == null || issueId.equals("")) {
                    callbackRef.get().onAuthCancelled();
                }else {
                    callbackRef.get().onLoadIssue(issueId);
                }
            }
        } else if (startsWithIgnoreCase(url, "MPS.consumeVoucher://")) {
            Timber.d("# uri: " + withoutQuery(uri));
            String voucherCode = uri.getQueryParameter("voucherCode");
            String issueId  = this.issueId;

            // The result is observed on the main thread by ConsumeVoucherSubscriber, which reports
            // it through callbackRef. Of the two subscribeOn calls, the first one (io) takes
            // effect.
            voucherRepository.consumeVoucher(voucherCode, this.issueId)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ConsumeVoucherSubscriber(this, voucherCode));
        } else if (startsWithIgnoreCase(url, "MPS.login://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("login"))) {
            String aboNo = uri.getQueryParameter("aboNo");
            String aboPassword = uri.getQueryParameter("aboPassword");

            Timber.d("# uri: " + withoutQuery(uri));
            Timber.d("# aboNo: " + aboNo);
            if (aboNo != null && aboPassword != null) {
                authService.saveLogin(aboNo.trim(), aboPassword, false);
                messageBus.send(MessageBus.refreshAfterLogin);

                // After saving credentials, the login command ends the activity with the same
                // cancelled result as a close.
                callbackRef.get().onAuthCancelled();
            }

        }
        else if (startsWithIgnoreCase(url, "MPS.checkAboUserAndLogin://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("checkAboUserAndLogin"))) {
            String aboNo = uri.getQueryParameter("aboNo");
            String aboPassword = uri.getQueryParameter("aboPassword");
            String accessToken = uri.getQueryParameter("aboToken");

            Timber.d("# uri: " + withoutQuery(uri) + ", aboNo: " + aboNo);

            String tokenSSO = uri.getQueryParameter("tokenSSO");
            if (!TextUtils.isEmpty(tokenSSO)) {
                Timber.d("# tokenSSO received");
                authService.setRefreshToken(tokenSSO);
            }
            else {
                authService.setRefreshToken("");
            }

            String secret;
            // Same rule as loadIssue: a non-empty token wins over the password, so a token alone
            // is enough to log in.
            if (null != accessToken && !accessToken.equals("")) {
                secret = "OAUTH2_" + accessToken;
            }
            else {
                secret = aboPassword;
            }

            if (aboNo != null && secret != null) {
                // The callback and loginOnly are handed to AuthManager; this branch reports
                // nothing to the activity itself.
                authService.login(aboNo.trim(), secret, callbackRef.get(), webView.getContext(), loginOnly);
            }
        } else if (startsWithIgnoreCase(url, "MPS.openLinkExternal://") || startsWithIgnoreCase(url, "external://")) {
            // The full URL, scheme included, is passed on.
            AnalyticsParams.openUrl(context, url, true);
        } else if (startsWithIgnoreCase(url, "MPS.buyAndroidProduct://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("buyAndroidProduct"))) {
            String productId = uri.getQueryParameter("productId");
            String issueId  = this.issueId;
            Timber.d("Purchase tried for: TYPE: INAPP, ProductId: " + productId + ", issueId: " + issueId);

            // Without a clicked issue the purchase is not started and the activity closes as
            // cancelled; the same rule holds for the subscription and Amazon branches.
            if (!TextUtils.isEmpty(issueId)) {
                callbackRef.get().onSinglePurchaseGoogle(issueId, productId);
            } else {
                callbackRef.get().onAuthCancelled();
                Timber.d("IAP issueId in shouldOverrideUrlLoading EMPTY!");
            }
        } else if (startsWithIgnoreCase(url, "MPS.buyAndroidSubscription://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("buyAndroidSubscription"))) {
            String productId = uri.getQueryParameter("productId");
            String issueId  = this.issueId;
            Timber.d("Purchase tried for: TYPE: SUBSCRIPTION, ProductId: " + productId + ", issueId: " + issueId);
            if (!TextUtils.isEmpty(issueId)) {
                callbackRef.get().onSubscriptionGoogle(issueId, productId);
            } else {
                callbackRef.get().onAuthCancelled();
                Timber.d("IAP issueId in shouldOverrideUrlLoading EMPTY!");
            }
        } else if (startsWithIgnoreCase(url, "MPS.buyAmazonProduct://") || (startsWithIgnoreCase(url, appUrlPrefix) && action.equals("buyAmazonProduct"))) {
            String productId = uri.getQueryParameter("productId");
            String issueId  = this.issueId;
            if (!TextUtils.isEmpty(issueId)) {
                callbackRef.get().onSinglePurchaseAmazon(issueId, productId);
            } else {
                callbackRef.get().onAuthCancelled();
                Timber.d("IAP issueId in shouldOverrideUrlLoading EMPTY!");
            }
        } else if (startsWithIgnoreCase(url, "MPS.OAuthRedirect://")) {
            Uri replaceUri = Uri.parse(url.replace("#", "?"));
            String accessToken = replaceUri.getQueryParameter("access_token");
            Timber.d("oauth-access_token received");

            loadHtml();

            if (APAWlApp.isDebuggable()) {
                Toast.makeText(context, "oauth-access_token: " + accessToken, Toast.LENGTH_LONG).show();
            }

        } else if (startsWithIgnoreCase(url, "MPS.mailTo://")) {
            // Address, subject and body are read from the email, subject and text query
            // parameters.
            AnalyticsParams.sendMail(view.getContext(),
                    uri.getQueryParameter("email"),
                    uri.getQueryParameter("subject"),
                    uri.getQueryParameter("text")
                    );
        } else {
            Timber.d("AuthView redirect: " + url);
            // Because the method returns true, the WebView does not follow the link itself, so
            // loading it here keeps ordinary navigation inside the same view.
            webView.loadUrl(url);
        }

        return true;
    }

    private boolean startsWithIgnoreCase(String url, String prefix) {
        return url.toLowerCase().startsWith(prefix.toLowerCase());
    }

    // query and fragment may carry passwords or tokens, so they are left out of logs
    private static Uri withoutQuery(Uri uri) {
        return uri.buildUpon().clearQuery().fragment(null).build();
    }
}
