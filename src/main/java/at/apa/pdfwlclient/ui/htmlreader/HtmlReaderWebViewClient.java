/*
 * Intercepts every navigation request from the article web view and maps custom URL schemes to
 * reader actions. shouldOverrideUrlLoading matches most prefixes case-insensitively. It forwards
 * the result to the HtmlReaderLinkView given to setReaderView, to a system intent, or to the
 * in-app browser. It always returns true, so the web view never loads the URL itself.
 * onPageFinished applies the stored font size through a JavaScript call and reveals the view,
 * after a delay when a size is set. handleAddOn opens a found add-on according to its type.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.StringUtils;
import timber.log.Timber;

/**
 * Handles special events caught in javascript for example clicking on links and executes the
 * appropriate actions.
 */

public class HtmlReaderWebViewClient extends WebViewClient {

    private Context context;
    /**
     * Receives the navigation and add-on actions. Most branches call it without a null check, so
     * it has to be set through setReaderView before links are clicked.
     */
    private HtmlReaderLinkView readerView;
    /**
     * Set to the web view of the most recently intercepted URL.
     */
    private WebView webView;
    /**
     * Supplies the font size that is applied after each page load.
     */
    private AppSettings articleSettings;
    private StatisticsManager tracker;

    public HtmlReaderWebViewClient(Context context, AppSettings articleSettings,
            StatisticsManager tracker) {
        this.context = context;
        this.tracker = tracker;
        this.articleSettings = articleSettings;
    }

    public void setReaderView(HtmlReaderLinkView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // A stored size of 0 means no custom size, and the page is shown at once. Otherwise the
        // size goes to the page's setFontSize script, and the view is made visible 300 ms later.
        // The script therefore has that time to run before the text appears.
        if (articleSettings.getCurrentFontSize() != 0) {

            view.loadUrl("javascript:setFontSize(" + articleSettings.getCurrentFontSize() + ")");

            new Handler().postDelayed(new WebViewShowTask(this, view), 300);

        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true for every URL, so matched schemes are handled here and unmatched ones are
     * dropped instead of loaded. The first matching prefix wins, which makes the order of the
     * branches significant.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        this.webView = view;

        Timber.d("## shouldOverrideUrlLoading: " + url);

        if (url.toLowerCase().startsWith("gotoarticle://".toLowerCase())
                || url.toLowerCase().startsWith("MPS.gotoarticle://".toLowerCase())) {

            // find out if "next" or "prev" is sent
            if (url.toLowerCase().startsWith("gotoarticle://NEXT".toLowerCase())) {

                // NEXT is handled by reset() on the reader view, the same call used for
                // MPS.gotonextarticle below.
                readerView.reset();

            } else if (url.toLowerCase().startsWith("gotoarticle://PREV".toLowerCase())) {

                readerView.showPreviousArticle();

            } else if (url.contains("#")) {
                String newsItemId = url.substring((url.indexOf("#") + 1));
                Timber.d("## URL_GOTOARTICLE " + newsItemId);
                readerView.showArticleById(newsItemId);

            } else if (url.toLowerCase().startsWith("gotoarticle://".toLowerCase())) {

                url = url.toLowerCase().replace("gotoarticle://".toLowerCase(), "");

                readerView.showArticleById(url);

            } else if (url.toLowerCase().startsWith("MPS.gotoarticle://".toLowerCase())) {

                url = url.toLowerCase().replace("MPS.gotoarticle://".toLowerCase(), "");

                readerView.showArticleById(url);
            }

        } else if (url.toLowerCase().startsWith("gotostart://".toLowerCase())
                || url.toLowerCase().startsWith("MPS.gotofirstarticle://".toLowerCase())) {

            readerView.showFirstArticle();

        } else if (url.toLowerCase().startsWith("MPS.gotolastarticle://".toLowerCase())) {

            readerView.showLastArticle();

        } else if (url.toLowerCase().startsWith("MPS.gotonextarticle://".toLowerCase())) {

            readerView.reset();

        } else if (url.toLowerCase().startsWith("MPS.gotopreviousarticle://".toLowerCase())) {

            readerView.showPreviousArticle();

        } else if (url.toLowerCase().startsWith(
                "MPS.gotopreviousparentlevelarticle://".toLowerCase())) {

            readerView.showPreviousParentLevelArticle();

        } else if (url.toLowerCase().startsWith(
                "MPS.gotonextparentlevelarticle://".toLowerCase())) {

            readerView.showNextParentLevelArticle();

        } else if (url.toLowerCase().startsWith("MPS.gotosection://".toLowerCase())) {

            // The section name arrives lowercased, because the scheme is stripped from the
            // lowercased URL.
            url = url.toLowerCase().replace("MPS.gotosection://".toLowerCase(), "");

            readerView.showSection(url);

        } else if (url.toLowerCase().startsWith("gotosection://".toLowerCase())) {

            url = url.toLowerCase().replace("gotosection://".toLowerCase(), "");

            readerView.showSection(url);

        } else if (url.toLowerCase().startsWith("MPS.gotoOverviewByIndex://".toLowerCase())) {

            int position = Integer.parseInt(url.toLowerCase().replace(
                    "MPS.gotoOverviewByIndex://".toLowerCase(), "0"));
            readerView.showOverviewByIndex(position);

        } else if (url.toLowerCase().startsWith("togglebars://".toLowerCase())
                || url.toLowerCase().startsWith("MPS.togglebars://".toLowerCase())) {

            // toggling the bars is not handled here

        } else if (url.toLowerCase().startsWith("external://".toLowerCase())) {

            // extracting the URL from the click on a link like
            // external://<url>
            // replacing the scheme name external://
            url = url.replaceFirst("(?i)external://", "");

            // The stripped URL goes through StringUtils.ensureHttpScheme and is then opened by
            // whatever app handles ACTION_VIEW for it.
            String httpUrl = StringUtils.ensureHttpScheme(url);

            Intent linkIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(httpUrl));
            context.startActivity(linkIntent);
            // The event records the stripped URL as it was before ensureHttpScheme, together with
            // the current article and its issue.
            tracker.logEventWithParams(
                    TrackingEvent.ArticleOpenLinkExternal,
                    AnalyticsParams.of(TrackingKey.issueId,
                            readerView.getCurrentNewsItem().getOwningIssueId(),
                            TrackingKey.newsitem, readerView.getCurrentNewsItem().getId(),
                            TrackingKey.website, url));

        } else if (url.toLowerCase().startsWith("MPS.openLinkExternal://".toLowerCase())) {

            // extracting the URL from the click on a link like
            // MPS.openLinkExternal://<url>
            // replacing the scheme name MPS.openLinkExternal://
            url = url.replaceFirst("(?i)MPS.openLinkExternal://", "");

            String httpUrl = StringUtils.ensureHttpScheme(url);

            Intent linkIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(httpUrl));
            context.startActivity(linkIntent);

            tracker.logEventWithParams(
                    TrackingEvent.ArticleOpenLinkExternal,
                    AnalyticsParams.of(TrackingKey.issueId,
                            readerView.getCurrentNewsItem().getOwningIssueId(),
                            TrackingKey.newsitem, readerView.getCurrentNewsItem().getId(),
                            TrackingKey.website, url));

        } else if (url.toLowerCase().startsWith("weblink://".toLowerCase())) {

            // extracting the URL from the click on a link like
            // weblink://<url>
            // replacing the scheme name weblink://
            url = url.replaceFirst("(?i)weblink://", "");

            // The URL is handed to InAppWebViewActivity in the WEBVIEWURL extra, so it opens
            // inside the app.
            Bundle mBundle = new Bundle();
            mBundle.putString("WEBVIEWURL", url);
            Intent i = new Intent(context, InAppWebViewActivity.class);
            i.putExtras(mBundle);
            context.startActivity(i);

            tracker.logEventWithParams(
                    TrackingEvent.ArticleOpenLinkInternal,
                    AnalyticsParams.of(TrackingKey.issueId,
                            readerView.getCurrentNewsItem().getOwningIssueId(),
                            TrackingKey.newsitem, readerView.getCurrentNewsItem().getId(),
                            TrackingKey.website, url));

        } else if (url.toLowerCase().startsWith("MPS.openLinkInternal://".toLowerCase())) {

            // extracting the URL from the click on a link like
            // MPS.openLinkInternal://<url>
            // replacing the scheme name MPS.openLinkInternal://
            url = url.replaceFirst("(?i)" + "MPS.openLinkInternal://".toLowerCase(), "");

            Bundle mBundle = new Bundle();
            mBundle.putString("WEBVIEWURL", url);
            Intent i = new Intent(context, InAppWebViewActivity.class);
            i.putExtras(mBundle);
            context.startActivity(i);

            tracker.logEventWithParams(
                    TrackingEvent.ArticleOpenLinkInternal,
                    AnalyticsParams.of(TrackingKey.issueId,
                            readerView.getCurrentNewsItem().getOwningIssueId(),
                            TrackingKey.newsitem, readerView.getCurrentNewsItem().getId(),
                            TrackingKey.website, url));

        } else if (url.toLowerCase().startsWith("addon://".toLowerCase())) {

            // The add-on code is the text up to the first # or the whole remainder. It is compared
            // with the id of each add-on on the current article.
            url = url.replaceFirst("(?i)addon://", "");
            AddOn addon = null;

            // Any exception while reading the current article or its add-ons is logged and leaves
            // addon null, so nothing is opened.
            try {
                String addonCode;
                if (url.contains("#")) {

                    addonCode = url.substring(0, url.indexOf("#"));

                } else {

                    addonCode = url;

                }

                for (AddOn a : readerView.getCurrentNewsItem().getDbAddOnList()) {

                    if (addonCode.equals(a.getId())) {
                        addon = a;
                        break;
                    }
                }

            } catch (Exception e) {
                Timber.e(e, "Exception getting Addon.");
            }

            // A missing add-on is skipped here without calling handleAddOn.
            if (addon != null) {
                handleAddOn(addon, url);
            }

        } else if (url.startsWith("pdffaksimileapp://") && url.contains("displayFontSizeButton")) {
            // These pdffaksimileapp checks are case-sensitive. A URL with
            // displayChangeFontSizeButton does not contain displayFontSizeButton, so it reaches
            // the next branch. While search is active the buttons stay as they are.
            if (!readerView.isSearchActive()) {
                // Hides the plain font-size button and shows the change button, then rebuilds the
                // menu so both flags take effect.
                readerView.setFontSizeButtonVisible(false);
                readerView.setChangeFontSizeButtonVisible(true);
                readerView.invalidateOptionsMenu();
            }

        } else if (url.startsWith("pdffaksimileapp://")
                && url.contains("displayChangeFontSizeButton")) {
            // displayChangeFontSizeButton shows both buttons.
            if (!readerView.isSearchActive()) {
                readerView.setFontSizeButtonVisible(true);
                readerView.setChangeFontSizeButtonVisible(true);
                readerView.invalidateOptionsMenu();
            }

        } else if (url.startsWith("pdffaksimileapp://")
                && !url.contains("displayFontSizeButtons")) {

            // Any other pdffaksimileapp URL names an add-on by file name; every occurrence of the
            // prefix is removed first.
            url = url.replaceAll("pdffaksimileapp://", "");

            AddOn addon = null;
            String addonCode;

            // The code before # identifies the add-on. The part after # stays in url, where
            // handleAddOn reads it as a slideshow index.
            if (url.contains("#")) {

                // pdffaksimileapp://fca5b2f7-57cf-4071-bf9e-
                // 9b68f18531c1#37

                addonCode = url.substring(0, url.indexOf("#"));

                Timber.d("## Addon addOnUrl Temp ohne '#': " + addonCode);

            } else {

                // index URL: pdffaksimileapp://9652D7

                addonCode = url;

            }

            // Matched against the add-on file name rather than its id. When nothing matches, addon
            // stays null and handleAddOn only logs the URL.
            for (AddOn a : readerView.getCurrentNewsItem().getDbAddOnList()) {

                if (addonCode.equals(a.getFilename())) {
                    addon = a;
                    break;
                }
            }

            handleAddOn(addon, url);

        } else if (url.startsWith("mailto:")) {
            // The mailto URL is parsed by MailTo and sent as an ACTION_SEND intent of type
            // message/rfc822. The To value is wrapped in a one-element array, while CC is put in
            // as a single string.
            MailTo mailTo = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                    mailTo.getTo()
            });
            i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
            i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            context.startActivity(i);
        }

        return true;
    }

    /**
     * Opens an add-on by comparing its type string with the names slideshow, video, weblink and
     * issuelink from AddOn.TYPE; any other type does nothing. url is the link with its scheme
     * stripped, and it is used only for the slideshow index and for logging.
     */
    private void handleAddOn(AddOn addon, String url) {

        if (addon != null) {

            // -1 means no index, either because the URL has no # or because the text after it is
            // not a number.
            int slideshowNumber = -1;

            if (addon.getType().equals(AddOn.TYPE.slideshow.name())) {

                if (url.contains("#")) {
                    try {
                        // The index is the text after the first #, so "abc#37" gives 37. A parse
                        // failure is logged and the value stays -1.
                        slideshowNumber = Integer.parseInt(url.substring(url.indexOf("#") + 1));
                    } catch (NumberFormatException e) {
                        Timber.w("slideshowNumber: NumberFormatException");
                    }
                }

                Timber.d("## URL_PDFFAKSIMILEAPP: " + url + " -- position: "
                        + slideshowNumber);

                readerView.showSlideshow(slideshowNumber, addon);

            } else if (addon.getType().equals(AddOn.TYPE.video.name())) {

                readerView.showVideo(addon);

            } else if (addon.getType().equals(AddOn.TYPE.weblink.name())) {

                readerView.showWeblink(addon);

            } else if (addon.getType().equals(AddOn.TYPE.issuelink.name())) {

                readerView.showIssueLink(addon);
            }
        } else {

            Timber.d("## Addon == null:" + url);

        }
    }

}
