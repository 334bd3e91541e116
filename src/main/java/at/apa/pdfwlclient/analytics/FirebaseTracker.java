/*
 * Forwards tracking callbacks to Firebase Analytics. Screen-opening callbacks go through
 * reportOnUiThread, which posts a ScreenChangeRunnable to the event's activity so setCurrentScreen
 * runs on the UI thread. Login, logout and filter changes log a bare event, and every other
 * callback builds a parameter Bundle and passes it to logEvent with the event source's string as
 * the event name. buildBundle uses three flags to choose whether issue, page and article fields go
 * in, and several callbacks then add a "label" or duration value. The two synchronized methods
 * lock on this tracker, so event logging and screen posting are serialized.
 */
package at.apa.pdfwlclient.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;
public class FirebaseTracker extends ActionDispatcher {

    private static final String TAG2 = "j";
    private Context context;
    /**
     * Package-visible; ScreenChangeRunnable reads it directly on the UI thread.
     */
    FirebaseAnalytics firebaseAnalytics;

    public FirebaseTracker(Context context, String configKey) {
        super(configKey);
        this.context = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Firebase takes this threshold in milliseconds, so 300 starts a session after 0.3 seconds
        // of engagement.
        firebaseAnalytics.setMinimumSessionDuration(300L);
        actionConfig = TrackingTarget.Firebase;
        Timber.d("#STATISTIC- init FirebaseAnalytics with trackingId: %s", configKey);
    }

    /**
     * Event name is the source's toString. params may be null for events without parameters:
     * login, logout and filter change.
     */
    private synchronized void logEvent(LogEvent event, Bundle params) {
        firebaseAnalytics.logEvent(event.getSource().toString(), params);
        Timber.d("#STATISTIC- Firebase logEvent: %s - %s", event.getSource().toString(), params);
    }

    /**
     * Screen reports need an activity, so an event without one is dropped. The lock covers only
     * the posting; runOnUiThread runs the runnable at once if this is already the UI thread,
     * otherwise later from the main looper.
     */
    private synchronized void reportOnUiThread(LogEvent event) {
        if (event.getActivity() != null) {
            event.getActivity().runOnUiThread(new ScreenChangeRunnable(this, event));
        }
    }

    @Override
    public void onOpenDashBoard(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenAuthenticationView(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenLiveContent(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenBookmarks(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenSearchInIssue(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenPreferences(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenArticleViewer(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenEPaperViewer(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenShelfAllIssues(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenShelfLocallyStoredIssues(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenShelfArchiveIssues(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenSearchLocal(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenSearchArchive(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onOpenHelpPage(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onContextualHelpPage(LogEvent event) {
        reportOnUiThread(event);
    }

    @Override
    public void onUserLogout(LogEvent event) {
        // Logged with no parameters, so only the event name is recorded.
        logEvent(event, null);
    }

    @Override
    public void onUserLogin(LogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void onSearchPerformSearchIssue(LogEvent event) {
        // Issue fields only (3 keys), plus the search term as label.
        Bundle params = buildBundle(event, true, false, false);
        params.putString("label", event.getSearchTerm());
        logEvent(event, params);
    }

    @Override
    public void onSearchPerformSearchArchive(LogEvent event) {
        // Fresh bundle, not buildBundle: archive and local searches carry only the search term,
        // with no issue fields.
        Bundle params = new Bundle();
        params.putString("label", event.getSearchTerm());
        logEvent(event, params);
    }

    @Override
    public void onSearchPerformSearchLocal(LogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", event.getSearchTerm());
        logEvent(event, params);
    }

    @Override
    public void onPageOpenAddonWeblink(LogEvent event) {
        // Issue and page fields (7 keys), with the website as label. The video and slideshow
        // callbacks below send the same fields without a label.
        Bundle params = buildBundle(event, true, true, false);
        params.putString("label", event.getWebsite());
        logEvent(event, params);
    }

    @Override
    public void onPageOpenAddonVideo(LogEvent event) {
        Bundle params = buildBundle(event, true, true, false);
        logEvent(event, params);
    }

    @Override
    public void onPageOpenAddonSlideshow(LogEvent event) {
        Bundle params = buildBundle(event, true, true, false);
        logEvent(event, params);
    }

    @Override
    public void onEPaperViewerOpenPageNavigation(LogEvent event) {
        // Label is the article title, although only issue fields are added.
        Bundle params = buildBundle(event, true, false, false);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleViewerOpenTableOfContents(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleShareTwitter(LogEvent event) {
        // All three flags give 3 issue keys, 4 page keys and 4 new article keys, 11 in all,
        // because ressortTitle is written twice with the same value. The share, print, TTS and
        // bookmark callbacks below add the article title as label, and the link callbacks add the
        // website.
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleShareOther(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleShareMail(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleShareFB(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticlePrint(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleOpenLinkInternal(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getWebsite());
        logEvent(event, params);
    }

    @Override
    public void onArticleOpenLinkExternal(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getWebsite());
        logEvent(event, params);
    }

    @Override
    public void onArticleOpenAddonWeblink(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getWebsite());
        logEvent(event, params);
    }

    @Override
    public void onArticleOpenAddonVideo(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        logEvent(event, params);
    }

    @Override
    public void onArticleOpenAddonSlideshow(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        logEvent(event, params);
    }

    @Override
    public void onArticleStartTTS(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleDeleteBookmark(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onArticleAddBookmark(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("label", event.getArticleTitle());
        logEvent(event, params);
    }

    @Override
    public void onTimedPresentPDFPage(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        // Duration goes under the key "AnalyticsParameterValue", passed through valueOrDefault
        // like the bundle fields.
        params.putString("AnalyticsParameterValue", valueOrDefault(event.getDuration()));
        logEvent(event, params);
    }

    @Override
    public void onTimedPresentArticle(LogEvent event) {
        // Unlike the other timed events, article fields are left out here: only issue and page
        // keys are sent.
        Bundle params = buildBundle(event, true, true, false);
        params.putString("AnalyticsParameterValue", valueOrDefault(event.getDuration()));
        logEvent(event, params);
    }

    @Override
    public void onTimedTTSForArticle(LogEvent event) {
        Bundle params = buildBundle(event, true, true, true);
        params.putString("AnalyticsParameterValue", valueOrDefault(event.getDuration()));
        logEvent(event, params);
    }

    @Override
    public void onOpenShelfSubIssue(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    @Override
    public void onShelfChangeFilter(LogEvent event) {
        // Sent without parameters, so only the event name reaches Firebase.
        logEvent(event, null);
    }

    @Override
    public void onEPaperViewerOpenTableOfContents(LogEvent event) {
        Bundle params = buildBundle(event, true, true, false);
        logEvent(event, params);
    }

    @Override
    public void onIssueDownloadBegins(LogEvent event) {
        // The four download callbacks send issue fields only. MpsServerTracker and
        // RemoteLogTracker report the same events through their own channels.
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    @Override
    public void onIssueDownloadEnds(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    @Override
    public void onIssueBackgroundDownloadBegins(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    @Override
    public void onOpenWidgetInDashboard(LogEvent event) {
        // The event's extra data is logged as widgetName, with no issue fields.
        Bundle params = new Bundle();
        params.putString("widgetName", event.getExtraData());
        logEvent(event, params);
    }

    @Override
    public void onReceivedPushNotification(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    @Override
    public void onIssueDownloadedPushedIssue(LogEvent event) {
        Bundle params = buildBundle(event, true, false, false);
        logEvent(event, params);
    }

    /**
     * Every value passes through valueOrDefault. Both the page and article branches set
     * ressortTitle from the same getter, so with both flags the second put rewrites the same
     * value. Example: (true, false, false) gives 3 keys, (true, true, false) gives 7 and (true,
     * true, true) gives 11. articleCharacterCount is filled from getFileSize.
     */
    private Bundle buildBundle(LogEvent event, boolean includeIssue, boolean includePage, boolean includeArticle) {
        Bundle result = new Bundle();
        if (includeIssue) {
            result.putString("issueId", valueOrDefault(event.getIssueId()));
            result.putString("issueDateStr", valueOrDefault(event.getIssueDate()));
            result.putString("issueMutation", valueOrDefault(event.getMutationShortcut()));
        }
        if (includePage) {
            result.putString("pageNr", valueOrDefault(event.getPageLabel()));
            result.putString("pageNrShort", valueOrDefault(event.getPageNumber()));
            result.putString("isDoublePage", valueOrDefault(event.getDoublePage()));
            result.putString("ressortTitle", valueOrDefault(event.getSectionTitle()));

        }
        if (includeArticle) {
            result.putString("articleId", valueOrDefault(event.getNewsItemId()));
            result.putString("articleTitle", valueOrDefault(event.getDisplayTitle()));
            result.putString("articleTitleOnly", valueOrDefault(event.getArticleTitle()));
            result.putString("articleCharacterCount", valueOrDefault(event.getFileSize()));
            result.putString("ressortTitle", valueOrDefault(event.getSectionTitle()));
        }
        return result;
    }
}
