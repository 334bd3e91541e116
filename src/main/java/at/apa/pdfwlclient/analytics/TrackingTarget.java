/*
 * Names the destinations that tracking events can be sent to and, through getTrackedEvents, which
 * TrackingEvent constants each destination takes. Each constant's label equals its name, so
 * toString() and name() return the same text. Every TrackingEvent constant appears in at least one
 * target's set, and several appear in more than one. For example, the four issue-download
 * begin/end events belong to Firebase, REMOTE_LOG and MPS_SERVER_STATISTIC.
 */
package at.apa.pdfwlclient.analytics;

import java.util.EnumSet;
import java.util.Set;

public enum TrackingTarget {
    GoogleAnalytics("GoogleAnalytics"),
    Firebase("Firebase"),
    OEWA("OEWA"),
    REMOTE_LOG("REMOTE_LOG"),
    MPS_SERVER_STATISTIC("MPS_SERVER_STATISTIC");

    private final String label;

    TrackingTarget(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Builds a new EnumSet on every call, so a caller may add or remove elements without changing
     * what other callers receive. Iteration follows the enum's declaration order, not the order
     * written here. Each of the five constants has its own case, so the result is non-null for all
     * of them.
     */
    public Set<TrackingEvent> getTrackedEvents() {
        EnumSet<TrackingEvent> result;
        switch (this) {
            // GoogleAnalytics takes the screen opens, the user actions and
            // SubscriptionUsedOnTooManyDevices. It records viewer screens through PresentPDFPage
            // and PresentArticle rather than the Open*Viewer events.
            case GoogleAnalytics:
                result = EnumSet.of(TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenShelfLocallyStoredIssues, TrackingEvent.OpenShelfAllIssues, TrackingEvent.OpenShelfArchiveIssues, TrackingEvent.OpenShelfSubIssue,
                        TrackingEvent.OpenLiveContent, TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenSearchLocal, TrackingEvent.OpenSearchArchive, TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenHelpPage,
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.PresentPDFPage, TrackingEvent.PresentArticle,
                        TrackingEvent.ContextualHelpPage,
                        TrackingEvent.UserLogout, TrackingEvent.UserLogin, TrackingEvent.SubscriptionUsedOnTooManyDevices,
                        TrackingEvent.ShelfChangeFilter,
                        TrackingEvent.SearchPerformSearchIssue, TrackingEvent.SearchPerformSearchArchive, TrackingEvent.SearchPerformSearchLocal,
                        TrackingEvent.PageOpenAddonWeblink, TrackingEvent.PageOpenAddonVideo, TrackingEvent.PageOpenAddonSlideshow,
                        TrackingEvent.IssueDownloadedPushedIssue,
                        TrackingEvent.EPaperViewerOpenTableOfContents, TrackingEvent.EPaperViewerOpenPageNavigation,
                        TrackingEvent.ArticleViewerOpenTableOfContents,
                        TrackingEvent.ArticleStartTTS,
                        TrackingEvent.ArticleShareTwitter, TrackingEvent.ArticleShareOther, TrackingEvent.ArticleShareMail, TrackingEvent.ArticleShareFB,
                        TrackingEvent.ArticlePrint,
                        TrackingEvent.ArticleOpenLinkInternal, TrackingEvent.ArticleOpenLinkExternal,
                        TrackingEvent.ArticleOpenAddonWeblink, TrackingEvent.ArticleOpenAddonVideo, TrackingEvent.ArticleOpenAddonSlideshow,
                        TrackingEvent.ArticleDeleteBookmark, TrackingEvent.ArticleAddBookmark,
                        TrackingEvent.OpenWidgetInDashboard);
                break;
            // Firebase mirrors most of the GoogleAnalytics set, but it uses OpenEPaperViewer and
            // OpenArticleViewer instead of the Present* events and leaves out
            // SubscriptionUsedOnTooManyDevices. It adds the Timed* events, the download begin/end
            // events and ReceivedPushNotification.
            case Firebase:
                result = EnumSet.of(TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenShelfLocallyStoredIssues, TrackingEvent.OpenShelfAllIssues, TrackingEvent.OpenShelfArchiveIssues, TrackingEvent.OpenShelfSubIssue,
                        TrackingEvent.OpenLiveContent, TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenSearchLocal, TrackingEvent.OpenSearchArchive, TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenHelpPage,
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.OpenEPaperViewer, TrackingEvent.OpenArticleViewer,
                        TrackingEvent.ContextualHelpPage,
                        TrackingEvent.UserLogout, TrackingEvent.UserLogin,
                        TrackingEvent.ShelfChangeFilter,
                        TrackingEvent.SearchPerformSearchIssue, TrackingEvent.SearchPerformSearchArchive, TrackingEvent.SearchPerformSearchLocal,
                        TrackingEvent.EPaperViewerOpenPageNavigation,
                        TrackingEvent.EPaperViewerOpenTableOfContents,
                        TrackingEvent.PageOpenAddonWeblink, TrackingEvent.PageOpenAddonVideo, TrackingEvent.PageOpenAddonSlideshow,
                        TrackingEvent.ArticleViewerOpenTableOfContents,
                        TrackingEvent.ArticleStartTTS,
                        TrackingEvent.ArticleShareTwitter, TrackingEvent.ArticleShareOther, TrackingEvent.ArticleShareMail, TrackingEvent.ArticleShareFB,
                        TrackingEvent.ArticlePrint,
                        TrackingEvent.ArticleOpenLinkInternal, TrackingEvent.ArticleOpenLinkExternal,
                        TrackingEvent.ArticleOpenAddonWeblink, TrackingEvent.ArticleOpenAddonVideo, TrackingEvent.ArticleOpenAddonSlideshow,
                        TrackingEvent.ArticleDeleteBookmark, TrackingEvent.ArticleAddBookmark,
                        TrackingEvent.TimedPresentArticle, TrackingEvent.TimedPresentPDFPage,
                        TrackingEvent.TimedTTSForArticle,
                        TrackingEvent.OpenWidgetInDashboard,
                        TrackingEvent.IssueDownloadBegins, TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadBegins, TrackingEvent.IssueBackgroundDownloadEnds,
                        TrackingEvent.IssueDownloadedPushedIssue, TrackingEvent.ReceivedPushNotification
                );
                break;
            // OEWA receives only page and article presentations.
            case OEWA:
                result = EnumSet.of(TrackingEvent.PresentPDFPage, TrackingEvent.PresentArticle);
                break;
            // REMOTE_LOG takes the events that switch remote logging on and off, push receipt,
            // download progress, network status changes and the screen-open events, but no article
            // or page actions.
            case REMOTE_LOG:
                result = EnumSet.of(TrackingEvent.ActivateRemoteLogging, TrackingEvent.DeactivateRemoteLogging,
                        TrackingEvent.ReceivedPushNotification,
                        TrackingEvent.IssueDownloadBegins, TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadBegins, TrackingEvent.IssueBackgroundDownloadEnds,
                        TrackingEvent.IssueDownloadedPushedIssue,
                        TrackingEvent.OpenDashBoard,
                        TrackingEvent.OpenShelfLocallyStoredIssues, TrackingEvent.OpenShelfAllIssues,
                        TrackingEvent.OpenShelfArchiveIssues, TrackingEvent.OpenShelfSubIssue,
                        TrackingEvent.OpenLiveContent,
                        TrackingEvent.OpenBookmarks,
                        TrackingEvent.OpenSearchLocal, TrackingEvent.OpenSearchArchive, TrackingEvent.OpenSearchInIssue,
                        TrackingEvent.OpenPreferences,
                        TrackingEvent.OpenHelpPage,
                        TrackingEvent.OpenAuthenticationView,
                        TrackingEvent.ContextualHelpPage,
                        TrackingEvent.ChangeNetworkStatus
                );
                break;
            // MPS_SERVER_STATISTIC receives only the foreground and background download begin/end
            // events.
            case MPS_SERVER_STATISTIC:
                result = EnumSet.of(TrackingEvent.IssueDownloadBegins, TrackingEvent.IssueDownloadEnds,
                        TrackingEvent.IssueBackgroundDownloadBegins, TrackingEvent.IssueBackgroundDownloadEnds);
                break;
            // Reached only if a constant is added to the enum without a case here; callers would
            // then get null, not an empty set.
            default:
                result = null;
                break;
        }
        return result;
    }
}
