/*
 * Loads a shelf HTML page into a transparent WebView and intercepts each navigation from it,
 * turning custom-scheme URLs, or URLs under the app prefix with an action query parameter, into
 * native actions. These actions are showing an issue, launching another app or its store page,
 * logging out, opening live content, showing the auth view, opening a link externally, applying
 * filters and composing a mail. Actions that stay within the shelf go to the host through a weakly
 * held WebViewCallback. The others start activities from the stored context. init must run after
 * construction, because it sets the WebView and callback the other methods use.
 */
package at.apa.pdfwlclient.ui.main.shelf.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import timber.log.Timber;
public class ShelfWebViewClient extends WebViewClient {
    private Context context;
    private String htmlFile;
    /**
     * Held weakly so this client does not keep its host alive; each dispatch calls get() at the
     * moment the URL is handled.
     */
    private WeakReference<WebViewCallback> callback;
    private WebView webView;

    private AuthManager userSession;
    private AppConfig localStore;

    public ShelfWebViewClient(Context context, AppConfig localStore, AuthManager userSession) {
        this.context = context;
        this.localStore = localStore;
        this.userSession = userSession;
    }

    public void init(WebView webView, String strUrl, WebViewCallback callback) {
        this.htmlFile = strUrl;
        this.callback = new WeakReference<WebViewCallback>(callback);
        this.webView = webView;
        // The transparent background lets whatever is behind the WebView show through until the
        // page draws.
        this.webView.setBackgroundColor(Color.TRANSPARENT);

        Timber.d("init() htmlFile: %s", htmlFile);

        loadHtml();
    }

    private void loadHtml() {
        webView.loadUrl(htmlFile);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished load, including the pages reloaded by the fallback branch of
        // shouldOverrideUrlLoading.
        view.setVisibility(View.VISIBLE);
    }

    // Handles the app's own URL schemes; every URL is consumed here
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        String appPrefix = localStore.getAppPrefix();

        Uri uri = Uri.parse(url);
        Timber.d(" shouldOverrideUrlLoading: " + uri.toString());
        // Opaque URIs (no "//" after the scheme) get a null action, so the app-prefix checks just
        // fail instead of the query lookup throwing.
        String strAction = uri.isHierarchical() ? uri.getQueryParameter("action") : null;

        // Branches are tested in order and the first match wins; every branch ends by returning
        // true.
        if (startsWithIgnoreCase(url, "MPS.showIssue://") ||
                (startsWithIgnoreCase(url, appPrefix) && "show".equals(strAction))
                ) {

            String strId = uri.getQueryParameter("issueId");
            // A missing or empty issueId is ignored, so no callback fires.
            if (strId != null && !strId.equals("")) {
                callback.get().showIssue(strId);
            }

        } else if (startsWithIgnoreCase(url, "MPS.showApp://")) {

            Uri uri1 = Uri.parse(url);
            String appURL = uri1.getQueryParameter("appUrl");
            String storeURL = uri1.getQueryParameter("storeUrl");

            // appUrl is used as a package name; a null intent means no launchable app with that
            // package is installed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appURL);
            if (intent != null) {
                // The app is installed, start it
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Otherwise open the store URL
                intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the activity start even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(storeURL));
                context.startActivity(intent);
            }

        } else if (startsWithIgnoreCase(url, "MPS.logout://") ||
                (startsWithIgnoreCase(url, appPrefix) && "logout".equals(strAction))
                ) {
            // The session is cleared before the dialog and the host callback run.
            userSession.logout();
            DialogHelper.showLogoutDialog(view.getContext());

            callback.get().logout();

        } else if (startsWithIgnoreCase(url, "MPS.showLiveContent://") ||
                (startsWithIgnoreCase(url, appPrefix) && "showLiveContent".equals(strAction))
                ) {
            Uri uri1 = Uri.parse(url);
            String strId = uri1.getQueryParameter("channel");
            String anchorId = uri1.getQueryParameter("anchor");

            // channel and anchor are null when absent from the URL and are passed on that way.
            Bundle extras = new Bundle();
            extras.putString("LIVECONTENTQUERY_CHANNELID", strId);
            extras.putString("LIVECONTENTQUERY_ANCHOR", anchorId);
            Timber.d("showLiveContent: channelId=" + strId + " , anchor=" + anchorId);

            Intent intent = new Intent(context, LiveContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            intent.putExtras(extras);
            context.startActivity(intent);
        } else if (startsWithIgnoreCase(url, "MPS.showAuthView://") ||
                (startsWithIgnoreCase(url, appPrefix) && "showAuthViewFromPromotionArea".equals(strAction))
                ) {
            // Example: query "action=showAuthViewFromPromotionArea&code=1" loses the action and
            // becomes "&code=1"; query "code=1" also becomes "&code=1"; no query stays "".
            String query = "";
            if (uri.getQuery() != null) {
                query = uri.getQuery();
                if (query.contains("action=showAuthViewFromPromotionArea")) {
                    query = query.replace("action=showAuthViewFromPromotionArea", "");
                }
            }
            if (!query.equals("") && !query.startsWith("&")) {
                query = "&" + query;
            }

            // The flag passed is true when the query text does not contain "voucherOnly".
            boolean voucherOnly = !query.contains("voucherOnly");
            callback.get().showAuthView(query, voucherOnly);
        } else if (startsWithIgnoreCase(url, "MPS.openLinkExternal://") ||
                startsWithIgnoreCase(url, "external://")
                ) {
            // The full, unmodified URL is handed on for both scheme spellings.
            AnalyticsParams.openUrl(context, url, true);

        } else if (startsWithIgnoreCase(url, "MPS.setFilters://") ||
                startsWithIgnoreCase(url, "setfilters://")
                ) {

            String urlRef = url;
            // Insert a '?' after the scheme so the parameters can be parsed as a query
            if (urlRef.toLowerCase().startsWith("MPS.setFilters://".toLowerCase()) &&
                    !urlRef.toLowerCase().startsWith("MPS.setFilters://".toLowerCase() + "?")) {
                urlRef = urlRef.replace("MPS.setFilters://".toLowerCase(), "MPS.setFilters://".toLowerCase() + "?");
            } else if (urlRef.toLowerCase().startsWith("setfilters://".toLowerCase()) &&
                    !urlRef.toLowerCase().startsWith("setfilters://".toLowerCase() + "?")) {
                urlRef = urlRef.replace("setfilters://".toLowerCase(), "setfilters://".toLowerCase() + "?");
            }
            Timber.d(" setfilter: url=" + urlRef);
            try {
                // If decoding fails, the error is only logged and no filters are applied.
                callback.get().setFilters(StringUtils.parseQueryParams(urlRef));
            } catch (UnsupportedEncodingException e) {
                Timber.e(e, "Error in setFilters: ", e.getMessage());
            }
        } else if (startsWithIgnoreCase(url, "MPS.mailTo://")) {

            // Any of email, subject or text missing from the URL is passed as null.
            AnalyticsParams.sendMail(
                    context,
                    uri.getQueryParameter("email"),
                    uri.getQueryParameter("subject"),
                    uri.getQueryParameter("text"));

        } else {
            Timber.d("Promo redirect: " + url);
            // Any URL not matched above is loaded in this same WebView.
            view.loadUrl(url);
        }
        // Returning true tells the WebView the navigation was handled here, so it does not load
        // the URL itself.
        return true;
    }

    private boolean startsWithIgnoreCase(String url, String compareString) {
        // Both sides are lowercased, so scheme and prefix matching ignores case.
        return url.toLowerCase().startsWith(compareString.toLowerCase());
    }


}
