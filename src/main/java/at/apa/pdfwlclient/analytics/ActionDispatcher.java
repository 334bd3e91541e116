/*
 * Routes analytics LogEvents to one overridable callback per event source. A caller passes an
 * event and a dispatcher. dispatch checks whether that dispatcher's actionConfig lists the event's
 * source and, only on a match, calls the callback on this instance whose name mirrors the source.
 * Every callback here has an empty body, so a subclass reacts only to the sources it overrides and
 * all others are silently dropped. actionConfig is never assigned in this class, so it must be set
 * on the passed dispatcher before dispatch runs. valueOrDefault lets subclasses replace empty
 * strings with a fixed placeholder before passing values on.
 */
package at.apa.pdfwlclient.analytics;

import android.text.TextUtils;

/**
 * Abstract base class for all ActionDispatchers.
 */
public abstract class ActionDispatcher {
    private static String TAG = "h";
    /**
     * Placeholder that valueOrDefault returns for null or empty strings; every instance and
     * subclass gets the same text.
     */
    private final String NOT_SET = "(not set)";
    /**
     * Set from the constructor argument and left for subclasses to read; the base class itself
     * never uses it.
     */
    protected String value;
    /**
     * Lists which event sources are tracked. dispatch reads it from the dispatcher it is given,
     * not necessarily from this instance, so it must be non-null on that object before any event
     * arrives or the contains check throws.
     */
    protected TrackingTarget actionConfig;

    /**
     * Stores the given string unchanged, null included; actionConfig is still unset after
     * construction.
     */
    public ActionDispatcher(String value) {
        this.value = value;
    }

    /**
     * Forwards the event to the matching callback if the given dispatcher tracks its source.
     */
    public void dispatch(LogEvent event, ActionDispatcher dispatcherInstance) {
        // The filter uses dispatcherInstance's configuration while the callbacks below run on
        // this, so passing this as dispatcherInstance makes a dispatcher obey its own tracked
        // list. Example: with tracked events {OpenBookmarks}, an OpenBookmarks event reaches
        // onOpenBookmarks, while an ArticlePrint event is ignored even if onArticlePrint is
        // overridden.
        if (dispatcherInstance.actionConfig.getTrackedEvents().contains(event.getSource())) {
            // Each case calls exactly one callback and then breaks, so one event triggers at most
            // one callback. Switching on a null source throws NullPointerException if a null
            // source gets past the contains check.
            switch (event.getSource()) {

                // ****  UI Actions
                // Shelf / Issue Specific
                case OpenDashBoard:
                    onOpenDashBoard(event);
                    break;
                case OpenShelfAllIssues:
                    onOpenShelfAllIssues(event);
                    break;
                case OpenShelfArchiveIssues:
                    onOpenShelfArchiveIssues(event);
                    break;
                case OpenShelfLocallyStoredIssues:
                    onOpenShelfLocallyStoredIssues(event);
                    break;
                case OpenLiveContent:
                    onOpenLiveContent(event);
                    break;
                case OpenBookmarks:
                    onOpenBookmarks(event);
                    break;
                case OpenSearchLocal:
                    onOpenSearchLocal(event);
                    break;
                case OpenSearchArchive:
                    onOpenSearchArchive(event);
                    break;
                case OpenSearchInIssue:
                    onOpenSearchInIssue(event);
                    break;
                case OpenPreferences:
                    onOpenPreferences(event);
                    break;
                case OpenHelpPage:
                    onOpenHelpPage(event);
                    break;
                case ContextualHelpPage:
                    onContextualHelpPage(event);
                    break;
                case OpenAuthenticationView:
                    onOpenAuthenticationView(event);
                    break;
                case PresentPDFPage:
                    onPresentPDFPage(event);
                    break;
                case PresentArticle:
                    onPresentArticle(event);
                    break;
                case OpenArticleViewer:
                    onOpenArticleViewer(event);
                    break;
                case OpenEPaperViewer:
                    onOpenEPaperViewer(event);
                    break;
                case UserLogout:
                    onUserLogout(event);
                    break;
                case UserLogin:
                    onUserLogin(event);
                    break;
                case SearchPerformSearchIssue:
                    onSearchPerformSearchIssue(event);
                    break;
                case SearchPerformSearchArchive:
                    onSearchPerformSearchArchive(event);
                    break;
                case SearchPerformSearchLocal:
                    onSearchPerformSearchLocal(event);
                    break;
                case ArticleDeleteBookmark:
                    onArticleDeleteBookmark(event);
                    break;
                case ArticleAddBookmark:
                    onArticleAddBookmark(event);
                    break;
                case ArticleViewerOpenTableOfContents:
                    onArticleViewerOpenTableOfContents(event);
                    break;
                case ArticleStartTTS:
                    onArticleStartTTS(event);
                    break;
                case ArticleShareTwitter:
                    onArticleShareTwitter(event);
                    break;
                case ArticleShareOther:
                    onArticleShareOther(event);
                    break;
                case ArticleShareMail:
                    onArticleShareMail(event);
                    break;
                case ArticleShareFB:
                    onArticleShareFB(event);
                    break;
                case ArticlePrint:
                    onArticlePrint(event);
                    break;
                case ArticleOpenLinkInternal:
                    onArticleOpenLinkInternal(event);
                    break;
                case ArticleOpenLinkExternal:
                    onArticleOpenLinkExternal(event);
                    break;
                case ArticleOpenAddonWeblink:
                    onArticleOpenAddonWeblink(event);
                    break;
                case ArticleOpenAddonVideo:
                    onArticleOpenAddonVideo(event);
                    break;
                case ArticleOpenAddonSlideshow:
                    onArticleOpenAddonSlideshow(event);
                    break;
                case EPaperViewerOpenPageNavigation:
                    onEPaperViewerOpenPageNavigation(event);
                    break;
                case PageOpenAddonWeblink:
                    onPageOpenAddonWeblink(event);
                    break;
                case PageOpenAddonVideo:
                    onPageOpenAddonVideo(event);
                    break;
                case PageOpenAddonSlideshow:
                    onPageOpenAddonSlideshow(event);
                    break;
                case OpenShelfSubIssue:
                    onOpenShelfSubIssue(event);
                    break;
                // Timed sources go to their own onTimed callbacks, separate from the untimed ones
                // such as onPresentArticle, so one source never reaches both.
                case TimedTTSForArticle:
                    onTimedTTSForArticle(event);
                    break;
                case TimedPresentArticle:
                    onTimedPresentArticle(event);
                    break;
                case TimedPresentPDFPage:
                    onTimedPresentPDFPage(event);
                    break;
                case ShelfChangeFilter:
                    onShelfChangeFilter(event);
                    break;
                case EPaperViewerOpenTableOfContents:
                    onEPaperViewerOpenTableOfContents(event);
                    break;
                case OpenWidgetInDashboard:
                    onOpenWidgetInDashboard(event);
                    break;

                // ****  System Actions
                case IssueDownloadedPushedIssue:
                    onIssueDownloadedPushedIssue(event);
                    break;
                case IssueDownloadBegins:
                    onIssueDownloadBegins(event);
                    break;
                case IssueDownloadEnds:
                    onIssueDownloadEnds(event);
                    break;
                case IssueBackgroundDownloadBegins:
                    onIssueBackgroundDownloadBegins(event);
                    break;
                case IssueBackgroundDownloadEnds:
                    onIssueBackgroundDownloadEnds(event);
                    break;
                case ActivateRemoteLogging:
                    onActivateRemoteLogging(event);
                    break;
                case DeactivateRemoteLogging:
                    onDeactivateRemoteLogging(event);
                    break;
                case ReceivedPushNotification:
                    onReceivedPushNotification(event);
                    break;
                case ChangeNetworkStatus:
                    onChangeNetworkStatus(event);
                    break;
                case SubscriptionUsedOnTooManyDevices:
                    onSubscriptionUsedOnTooManyDevices(event);
                    break;
                // A source without a case here is dropped even when it is tracked, so adding a new
                // source needs both a case and a matching callback.
                default:
                    break;
            }
        }
    }


    // ---------------- CHILD CALLBACKS  --------------------------------- //

    // ****  UI Actions
    // Shelf / Issue Specific
    public void onOpenDashBoard(LogEvent event) {

    }

    /**
     * Each default callback is a no-op. Overriding one has an effect only when its source is also
     * in the tracked events of the dispatcher passed to dispatch.
     */
    public void onOpenShelfAllIssues(LogEvent event) {
    }

    public void onOpenShelfLocallyStoredIssues(LogEvent event) {
    }

    public void onOpenShelfArchiveIssues(LogEvent event) {
    }

    public void onOpenShelfSubIssue(LogEvent event) {
    }

    /**
     * Called only for the OpenLiveContent source; like the other shelf callbacks, it receives the
     * event unchanged.
     */
    public void onOpenLiveContent(LogEvent event) {
    }

    public void onOpenBookmarks(LogEvent event) {
    }

    public void onOpenSearchLocal(LogEvent event) {

    }

    public void onOpenSearchArchive(LogEvent event) {

    }

    public void onOpenSearchInIssue(LogEvent event) {

    }

    public void onOpenPreferences(LogEvent event) {

    }

    public void onOpenHelpPage(LogEvent event) {

    }

    public void onOpenAuthenticationView(LogEvent event) {

    }

    /**
     * Called for PresentPDFPage only; TimedPresentPDFPage goes to onTimedPresentPDFPage instead,
     * so a subclass that wants both must override both.
     */
    public void onPresentPDFPage(LogEvent event) {

    }

    public void onPresentArticle(LogEvent event) {

    }

    public void onContextualHelpPage(LogEvent event) {

    }

    public void onUserLogout(LogEvent event) {

    }

    public void onUserLogin(LogEvent event) {

    }

    public void onShelfChangeFilter(LogEvent event) {

    }

    // Search
    public void onSearchPerformSearchIssue(LogEvent event) {

    }

    /**
     * The three search callbacks are split by scope (issue, archive, local), each matching one
     * SearchPerformSearch source.
     */
    public void onSearchPerformSearchArchive(LogEvent event) {

    }

    public void onSearchPerformSearchLocal(LogEvent event) {

    }

    // Issue specific
    public void onPageOpenAddonWeblink(LogEvent event) {
    }

    /**
     * The page add-on callbacks match the Page sources; the Article add-on sources go to the
     * separate onArticleOpenAddon callbacks further down.
     */
    public void onPageOpenAddonVideo(LogEvent event) {
    }

    public void onPageOpenAddonSlideshow(LogEvent event) {
    }


    // Article Specific
    public void onArticleDeleteBookmark(LogEvent event) {
    }

    /**
     * Adding and deleting a bookmark arrive as two distinct sources, so each needs its own
     * override.
     */
    public void onArticleAddBookmark(LogEvent event) {
    }

    public void onArticleViewerOpenTableOfContents(LogEvent event) {
    }

    public void onArticleStartTTS(LogEvent event) {
    }

    public void onArticleShareTwitter(LogEvent event) {
    }

    public void onArticleShareOther(LogEvent event) {
    }

    public void onArticleShareMail(LogEvent event) {
    }

    public void onArticleShareFB(LogEvent event) {
    }

    public void onArticlePrint(LogEvent event) {
    }

    public void onArticleOpenLinkInternal(LogEvent event) {
    }

    public void onArticleOpenLinkExternal(LogEvent event) {
    }

    public void onArticleOpenAddonWeblink(LogEvent event) {
    }

    public void onArticleOpenAddonVideo(LogEvent event) {
    }

    public void onArticleOpenAddonSlideshow(LogEvent event) {
    }

    // Downloads
    public void onIssueDownloadBegins(LogEvent event) {

    }

    /**
     * Foreground and background downloads use separate begin and end sources, and each pair of
     * begin and end callbacks is independent.
     */
    public void onIssueDownloadEnds(LogEvent event) {

    }

    public void onIssueBackgroundDownloadBegins(LogEvent event) {

    }

    public void onIssueBackgroundDownloadEnds(LogEvent event) {

    }

    // EPaper
    public void onEPaperViewerOpenPageNavigation(LogEvent event) {
    }

    /**
     * This callback and onArticleViewerOpenTableOfContents receive distinct sources, one for each
     * viewer.
     */
    public void onEPaperViewerOpenTableOfContents(LogEvent event) {
    }

    // Article
    public void onOpenArticleViewer(LogEvent event) {
    }

    // Widgets
    public void onOpenWidgetInDashboard(LogEvent event) {
    }


    // ****  System Actions
    public void onChangeNetworkStatus(LogEvent event) {

    }

    /**
     * Like every callback here, this one runs only when its source passes the tracked-events check
     * in dispatch.
     */
    public void onSubscriptionUsedOnTooManyDevices(LogEvent event) {
    }

    public void onIssueDownloadedPushedIssue(LogEvent event) {

    }

    public void onActivateRemoteLogging(LogEvent event) {

    }

    public void onDeactivateRemoteLogging(LogEvent event) {

    }

    public void onReceivedPushNotification(LogEvent event) {

    }

    /**
     * Sits among the system callbacks but is reached from the OpenEPaperViewer case in the UI
     * section of dispatch.
     */
    public void onOpenEPaperViewer(LogEvent event) {
    }

    // Timers
    public void onTimedPresentPDFPage(LogEvent event) {
    }

    /**
     * Receives only TimedPresentArticle events, never PresentArticle ones.
     */
    public void onTimedPresentArticle(LogEvent event) {
    }

    public void onTimedTTSForArticle(LogEvent event) {
    }

    /**
     * Returns NOT_SET for null or empty input, because TextUtils.isEmpty treats both as empty; any
     * other string, including whitespace-only ones, comes back unchanged. Example:
     * valueOrDefault("") gives "(not set)" and valueOrDefault("3") gives "3".
     */
    protected String valueOrDefault(String value) {
        if (TextUtils.isEmpty(value)) {
            return NOT_SET;
        }
        return value;
    }
}
