/*
 * Drives the dashboard page in a WebView as a two-way bridge. The page asks for native actions by
 * loading URLs that start with mps.; shouldOverrideUrlLoading and shouldInterceptRequest both pass
 * these to handleMpsAction, which reads the query parameters and then calls the DashboardCallback,
 * calls the session store or starts an activity. Native code answers by building javascript:
 * strings that call MPS.Dashboard functions and running them through callJavaScript. setUp must
 * run first, because it stores the WebView, URL and callback that every other path uses, and
 * detachCallback later turns callback-driven actions into no-ops.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;
import at.apa.pdfwlclient.ui.inappwebview.InAppSimpleWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.StringUtils;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardWebViewClient extends WebViewClient {

    /**
     * Dashboard address stored by setUp; reload loads it again for the mps.reload and mps.logout
     * actions.
     */
    private String url;
    /**
     * Null before setUp and after detachCallback; most actions check for null and are skipped in
     * that case.
     */
    private DashboardCallback callback;

    /**
     * Ends the session on mps.logout.
     */
    AuthManager sessionStore;
    /**
     * Supplies the selected value for each filter type when the filters are encoded for the page.
     */
    AppSettings filterStore;
    /**
     * Its location-permission flag decides whether a finished page load triggers a location
     * request.
     */
    AppConfig settingsStore;

    /**
     * Last reported progress for each issue id, kept as text so that sendIssueProgress can resend
     * it later; this class only overwrites entries and never removes them.
     */
    private Map<String, String> loadingProgress = new HashMap<>();
    /**
     * Gives the download directory whose dashboard subfolder holds the local pages for the
     * openlinkinternal actions.
     */
    private FileStorage storageProvider;

    /**
     * Package-visible so LoadUrlRunnable can call loadUrl on it; null until setUp.
     */
    WebView webView;

    public DashboardWebViewClient(AuthManager sessionStore, AppSettings filterStore, AppConfig settingsStore, FileStorage storageProvider) {
        this.sessionStore = sessionStore;
        this.filterStore = filterStore;
        this.settingsStore = settingsStore;
        this.storageProvider = storageProvider;
    }

    /**
     * Must be called before the other public methods. It installs this client and a
     * DashboardChromeClient on the view, enables JavaScript (which the MPS.Dashboard calls need)
     * and DOM storage, turns off the cache so every load fetches the page again, and finally loads
     * dashboardUrl.
     */
    public void setUp(WebView webView, String dashboardUrl, DashboardCallback callback) {
        this.url = dashboardUrl;
        this.callback = callback;
        this.webView = webView;

        this.webView.setWebViewClient(this);
        this.webView.setWebChromeClient(new DashboardChromeClient(this, webView));

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Stops scripts on file: pages from reading content from other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        reload();
    }

    /**
     * Afterwards, actions that need the callback are skipped, while reload, logout,
     * showLiveContent and the JavaScript calls still run.
     */
    public void detachCallback() {
        callback = null;
    }

    // region private methods

    private void reload() {
        webView.loadUrl(this.url);
    }

    // endregion

    // region override WebviewClient

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Timber.d("#onPageStarted");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        Timber.d("#onPageFinished");
        super.onPageFinished(view, url);

        // Runs only while a callback with a live activity is attached; if enabled, the location
        // request comes before applyAvailableFilter.
        if (callback != null && callback.currentActivity() != null) {
            if (settingsStore.isLocationPermissionEnabled()) {
                callback.initLocationRequest();
            }
            callback.applyAvailableFilter();
        }
    }

    /**
     * Returns true for every URL, so the WebView never navigates away from the dashboard by
     * itself; only mps. URLs lead to an action, and all other URLs are dropped.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("#shouldOverrideUrlLoading: " + url);
        if (url.startsWith("mps.")) {
            handleMpsAction(url);
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // mps. URLs that arrive as resource requests are dispatched here as well, and the request
        // itself still gets the default handling.
        if (url.startsWith("mps.")) {
            Timber.d("# shouldInterceptRequest: request = " + url);
            handleMpsAction(url);
        }
        return super.shouldInterceptRequest(view, url);
    }


    // endregion

    // region MPS actions

    private void handleMpsAction(String url) {

        // Checks the URL prefixes in a fixed order, so only the first match acts. Most prefixes
        // are compared case-sensitively, but openLinkExternal, mailTo and showLiveContent ignore
        // case. An unknown mps. URL does nothing.
        Timber.d("#mps-action: " + url);

        if (url.startsWith("mps.showauthview://")) {
            String[] actionSplit = url.split("://\\?");
            String actionData = "";
            if (actionSplit.length > 1) {
                actionData = actionSplit[1];
            }
            if (callback != null) {
                callback.startMutationAuth(actionData, true);
            }
        } else if (url.startsWith("mps.reload://")) {
            reload();
        } else if (url.startsWith("mps.logout://")) {

            // The steps run in order: end the session, reload the dashboard, then show the logout
            // dialog. The dialog uses the WebView's context, so it appears even with no callback
            // attached.
            sessionStore.logout();
            reload();

            DialogHelper.showLogoutDialog(webView.getContext());

        } else if (url.startsWith("mps.setfilters://")) {
            try {
                if (callback != null) {
                    // Every query parameter goes to forwardToMain unchanged; a decoding failure is
                    // only logged.
                    callback.forwardToMain(StringUtils.parseQueryParams(url));
                }
            } catch (UnsupportedEncodingException e) {
                Timber.e(e, "Error in setFilters: " + e.getMessage());
            }


        } else if (url.startsWith("mps.getfilters://")) {
            if (callback != null) {
                callback.applyAvailableFilter();
            }

        } else if (url.startsWith("mps.getlatestissues://")) {
            try {
                HashMap<String, String> params = StringUtils.parseQueryParams(url);

                String contentBoxId = "";
                String dateFrom = "";
                String dateTo = "";
                HashMap<String, String> queryParams = new HashMap<String, String>();
                // Keys are matched by prefix, so dateFromX also counts as dateFrom. If several
                // keys match, the last one in HashMap order wins. Missing keys stay empty strings,
                // and every other key is passed on in queryParams.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey().toString().startsWith("contentBoxId")) {
                        contentBoxId = entry.getValue().toString();
                    } else if (entry.getKey().toString().startsWith("dateFrom")) {
                        dateFrom = entry.getValue().toString();
                    } else if (entry.getKey().toString().startsWith("dateTo")) {
                        dateTo = entry.getValue().toString();
                    } else {
                        queryParams.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
                if (callback != null) {
                    callback.handleMapData(queryParams, contentBoxId, dateFrom, dateTo);
                }

            } catch (UnsupportedEncodingException e) {
                Timber.e("Error in getlatestissues: " + e.getMessage());
            }

        } else if (url.startsWith("mps.updatelatestissuesstate")) {
            try {
                HashMap<String, String> params = StringUtils.parseQueryParams(url);
                updateLatestIssuesState(params);

            } catch (UnsupportedEncodingException e) {
                Timber.e("Error in updatelatestissuesstate: " + e.getMessage());
            }

        } else if (url.startsWith("mps.showshelf://")) {
            if (callback != null) {
                callback.openAllIssuesShelf();
            }

        } else if (url.startsWith("mps.showlocalissues://")) {
            if (callback != null) {
                callback.openMyIssuesShelf();
            }

        } else if (url.startsWith("mps.showissue://")) {

            // getQueryParameter returns null for an absent parameter. A non-empty previousIssueId
            // sends both ids to isValidDateFormat instead of opening issueId directly.
            Uri uri = Uri.parse(url);
            String issueId = uri.getQueryParameter("issueId");
            String previousIssueId = uri.getQueryParameter("previousIssueId");

            if (callback != null) {
                if (!TextUtils.isEmpty(previousIssueId)) {
                    callback.isValidDateFormat(issueId, previousIssueId);
                } else {
                    callback.openIssueById(issueId);
                }
            }

        } else if (url.startsWith("mps.showissueinshelf://")) {
            String issueId = Uri.parse(url).getQueryParameter("issueId");
            if (callback != null) {
                callback.openIssueById(issueId);
            }

        } else if (url.startsWith("mps.openlinkinternal://")) {

            // Everything after the prefix is the target, including any query string.
            String path = url.replace("mps.openlinkinternal://", "");

            // A target that contains http anywhere is passed on unchanged; anything else is a path
            // relative to the dashboard folder in the download directory.
            if (!path.contains("http")) {
                File dashboardDir = new File(storageProvider.getDownloadDir(), "dashboard");
                // Rejects targets such as ../x or %2e%2e/x that would resolve outside the
                // dashboard folder.
                if (!isInsideDir(dashboardDir, path)) {
                    Timber.d("openlinkinternal: path outside dashboard dir: " + path);
                    return;
                }
                String dir = dashboardDir.getAbsolutePath();
                path = "file:///" + dir + File.separator + path;
            }

            Bundle bundle = new Bundle();
            bundle.putString("WEBVIEWURL", path);

            // The bundle is built first, but without a callback there is no activity to start
            // from, so the action ends here.
            if (callback == null) {
                return;
            }
            Intent intent = new Intent(callback.currentActivity(), InAppWebViewActivity.class);
            intent.putExtras(bundle);
            callback.currentActivity().startActivity(intent);
        } else if (url.startsWith("mps.openlinkinternalsimple://")) {

            // Uses the same resolution and checks as openlinkinternal; only the target activity
            // differs.
            String path = url.replace("mps.openlinkinternalsimple://", "");

            if (!path.contains("http")) {
                File dashboardDir = new File(storageProvider.getDownloadDir(), "dashboard");
                if (!isInsideDir(dashboardDir, path)) {
                    Timber.d("openlinkinternalsimple: path outside dashboard dir: " + path);
                    return;
                }
                String dir = dashboardDir.getAbsolutePath();
                path = "file:///" + dir + File.separator + path;
            }

            Bundle bundle = new Bundle();
            bundle.putString("WEBVIEWURL", path);

            if (callback == null) {
                return;
            }
            Intent intent = new Intent(callback.currentActivity(), InAppSimpleWebViewActivity.class);
            intent.putExtras(bundle);
            callback.currentActivity().startActivity(intent);

        } else if (url.toLowerCase().startsWith("MPS.openLinkExternal://".toLowerCase())) {
            if (callback != null) {
                AnalyticsParams.openUrl(callback.currentActivity(), url, true);
            }
        } else if (startsWithIgnoreCase(url, "MPS.mailTo://")) {

            Uri uri = Uri.parse(url);
            // Absent parameters come back as null and are passed on as null.
            String emailTo = uri.getQueryParameter("email");
            String subject = uri.getQueryParameter("subject");
            String text = uri.getQueryParameter("text");

            if (callback != null) {
                AnalyticsParams.sendMail(callback.currentActivity(), emailTo, subject, text);
            }

        } else if (url.startsWith("mps.pauseissuedownload://")) {
            // Pause and continue share onDownloadStateChanged; the boolean is true for pause and
            // false for continue.
            Uri parse = Uri.parse(url);
            String issueId = parse.getQueryParameter("issueId");
            if (callback != null) {
                callback.onDownloadStateChanged(issueId, true);
            }
        } else if (url.startsWith("mps.continueissuedownload://")) {
            String issueId = Uri.parse(url).getQueryParameter("issueId");
            if (callback != null) {
                callback.onDownloadStateChanged(issueId, false);
            }
        } else if (url.startsWith("mps.logstatisticsevent://")) {
            Uri parse = Uri.parse(url);
            String action1 = parse.getQueryParameter("action");
            String widgetName = parse.getQueryParameter("widgetName");
            // The event is tracked only when both action and widgetName are non-empty.
            if (callback != null && TextUtils.isEmpty(action1) == false && TextUtils.isEmpty(widgetName) == false) {
                callback.trackWidgetOpen(action1, widgetName);
            }
        } else if (url.toLowerCase().startsWith("MPS.showLiveContent://".toLowerCase())) {
            Uri uri = Uri.parse(url);
            String channelId = uri.getQueryParameter("channel");
            String anchor = uri.getQueryParameter("anchor");
            Bundle bundle = new Bundle();
            bundle.putString("LIVECONTENTQUERY_CHANNELID", channelId);
            bundle.putString("LIVECONTENTQUERY_ANCHOR", anchor);
            Timber.d("showLiveContent: channelId=" + channelId + " , anchor=" + anchor);
            // The activity is started from the WebView's context with FLAG_ACTIVITY_NEW_TASK,
            // which allows a non-activity context, so this branch works without a callback.
            Intent intent = new Intent(webView.getContext(), LiveContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtras(bundle);
            webView.getContext().startActivity(intent);
        }


    }

    private void updateLatestIssuesState(HashMap<String, String> params) {

        StringBuilder sb = new StringBuilder();

        // Quotes each value and joins them with commas in HashMap iteration order, not URL order.
        // If the values come out as 12 then 0.5, substring drops the trailing comma and the call
        // becomes updateLoadingProgressForIssue("12","0.5"). params needs at least one value for
        // that substring.
        for (String value : params.values()) {
            sb.append('"');
            sb.append(value);
            sb.append('"');
            sb.append(",");
        }

        String jsString = "javascript:MPS.Dashboard.updateLoadingProgressForIssue(" + sb.substring(0, sb.length() - 1) + ")";

        callJavaScript(jsString);
        Timber.d("updateLatestIssuesState: " + sb);
    }

    public void setLatestIssuesInDashboard(String contentBoxId, String issuesAsJson) {

        // The arguments are inserted as text between double quotes; the third argument is always
        // OK.
        String jsToCall = "javascript:MPS.Dashboard.updateLatestIssuesForContentBox" +
                "(\"" + contentBoxId + "\", \"" + issuesAsJson + "\", \"OK\")";

        callJavaScript(jsToCall);
        Timber.d("setLatestIssuesInDashboard: " + jsToCall);
    }

    public void updateIssueProgress(String issueId, float progress, boolean isFinished) {

        // The value is stored before the call so a later sendIssueProgress repeats it. For
        // progress 0.5f and not finished, the call is updateLoadingProgressForIssue("id", "0.5",
        // "false").
        loadingProgress.put(issueId, String.valueOf(progress));

        String jsToCall = "javascript:MPS.Dashboard.updateLoadingProgressForIssue" +
                "(\"" + issueId + "\", \"" + progress + "\", \"" + isFinished + "\")";

        callJavaScript(jsToCall);
    }

    public void sendIssueProgress(String issueId, boolean isFinished) {

        // An issue with no stored progress is reported as 0.
        String progress = "0";
        if (loadingProgress.containsKey(String.valueOf(issueId))) {
            progress = loadingProgress.get(issueId);
        }

        // javascript:MPS.Dashboard.updateLoadingProgressForIssue(<issueId>, <progress>, <finished>)
        String jsToCall = "javascript:MPS.Dashboard.updateLoadingProgressForIssue(\"" + issueId + "\", \""
                + progress + "\", \"" + isFinished + "\")";

        callJavaScript(jsToCall);
    }

    public void setLocationInDashboard(String latitude, String longitude) {
        // javascript:MPS.Dashboard.updateLocation(<latitude>, <longitude>)
        String jsToCall = "javascript:MPS.Dashboard.updateLocation(\"" + latitude + "\", \"" + longitude + "\")";
        callJavaScript(jsToCall);
        Timber.d("setLocationInDashboard: " + jsToCall);
    }

    public void setFiltersInDashboard(AvailableFilterData availableFilterData) {
        // URL-encoding the JSON turns its double quotes into %22, so it fits inside the quoted
        // JavaScript argument; null filter data sends an empty string.
        String jsonStringOfAvailableFilters = encodeFilters(availableFilterData);
        String jsToCall = "javascript:MPS.Dashboard.updateFilters(\"" + jsonStringOfAvailableFilters + "\")";
        callJavaScript(jsToCall);
    }

    public void resumeDashboard() {
        String jsToCall = "javascript:MPS.Dashboard.resume()";
        callJavaScript(jsToCall);
    }

    // endregion

    // region private methods

    private void callJavaScript(String jsToCall) {
        Timber.d("#callJavaScript=" + jsToCall);
        // From KitKat on, the script runs through evaluateJavascript with no result callback;
        // older versions load the javascript: URL instead. While the WebView is null, before
        // setUp, the call is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                webView.evaluateJavascript(jsToCall, null);
            }
        } else {
            try {
                if (webView != null) {
                    webView.loadUrl(jsToCall);
                }
            } catch (RuntimeException e) {
                // Only the loadUrl path has the retry below; any other RuntimeException is logged
                // and the call is dropped.
                Timber.w("callDashboardWithJavascript RuntimeException: %s", e);
                // Retry on the UI thread when called from a background thread
                if (e.getMessage().contains("All WebView methods must be called on the UI thread")) {
                    callback.currentActivity().runOnUiThread(new LoadUrlRunnable(this, jsToCall));
                }
            }
        }
    }

    /**
     * Builds a JSON array with one object per filter, holding type, name, selectedValue read from
     * filterStore, and filterItems with shortcut and name. The array is returned URL-encoded as
     * UTF-8.
     */
    private String encodeFilters(AvailableFilterData availableFilterData) {
        String jsonStringOfAvailableFilters = "";

        if (availableFilterData != null) {
            JSONArray jsonArray = new JSONArray();

            for (Filter filter : availableFilterData.getFilterList()) {
                JSONObject jsonObject = new JSONObject();
                // A JSONException drops only that filter, because the object is added to the array
                // only after all its fields are set.
                try {
                    jsonObject.put("type", filter.getFilterType());
                    jsonObject.put("name", filter.getFilterName());
                    jsonObject.put("selectedValue", filterStore.getFilterValue(filter.getFilterType()));

                    JSONArray jsonItemArray = new JSONArray();
                    for (FilterItem item : filter.getFilterItems()) {
                        JSONObject jsonItemObject = new JSONObject();
                        jsonItemObject.put("shortcut", item.getShortcut());
                        jsonItemObject.put("name", item.getName());
                        jsonItemArray.put(jsonItemObject);
                    }
                    jsonObject.put("filterItems", jsonItemArray);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                String jsonString = jsonArray.toString();
                // URLEncoder writes spaces as +.
                jsonStringOfAvailableFilters = URLEncoder.encode(jsonString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Timber.d("### jsonStringAvailableFilters=" + jsonArray.toString());
            Timber.d("### jsonStringAvailableFilters ENCODED=" + jsonStringOfAvailableFilters);
        }

        return jsonStringOfAvailableFilters;
    }

    private boolean startsWithIgnoreCase(String str, String prefix) {
        // Both sides are lower-cased with the default locale before comparing.
        return str.toLowerCase().startsWith(prefix.toLowerCase());
    }

    /**
     * Canonicalizes both the raw and the percent-decoded path against dir, and accepts the path
     * only if each one resolves to dir itself or somewhere below it, so encoded .. segments are
     * caught too. For dir /d, ../e resolves to /e and fails. Any IOException counts as outside.
     */
    private boolean isInsideDir(File dir, String relativePath) {
        try {
            String base = dir.getCanonicalPath();
            String[] candidates = {relativePath, Uri.decode(relativePath)};
            for (String candidate : candidates) {
                String target = new File(dir, candidate).getCanonicalPath();
                // Requiring the separator after base stops a sibling such as /d2 from passing as
                // inside /d.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // endregion

}
