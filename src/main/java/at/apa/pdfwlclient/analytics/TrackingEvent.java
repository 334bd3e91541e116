/*
 * Enumerates trackable app actions, each paired with a label string that toString returns and
 * matchesLabel compares against. TrackingTarget.getTrackedEvents picks subsets of these constants
 * for each target.
 */
package at.apa.pdfwlclient.analytics;

/**
 * all events
 */
public enum TrackingEvent {
    /**
     * A label need not match its constant name. Here toString() gives "DashBoard" while name()
     * gives "OpenDashBoard", so TrackingEvent.valueOf(event.toString()) throws
     * IllegalArgumentException for such constants.
     */
    OpenDashBoard("DashBoard"),
    OpenShelfAllIssues("OpenShelfAllIssues"),
    OpenShelfArchiveIssues("OpenShelfArchiveIssues"),
    OpenShelfLocallyStoredIssues("MyIssues"),
    OpenLiveContent("LiveContent"),
    OpenBookmarks("Bookmarks"),
    OpenSearchLocal("OpenSearchLocal"),
    OpenSearchArchive("OpenSearchArchive"),
    OpenSearchInIssue("SearchInIssue"),
    OpenPreferences("Preferences"),
    OpenHelpPage("OpenHelpPage"),
    ContextualHelpPage("ContextualHelpPage"),
    OpenAuthenticationView("AuthenticationView"),
    /**
     * PresentArticle shares the label "ArticleViewer" with OpenArticleViewer, and PresentPDFPage
     * shares "EPaperViewer" with OpenEPaperViewer, so a label alone cannot tell these pairs apart.
     */
    PresentArticle("ArticleViewer"),
    PresentPDFPage("EPaperViewer"),
    OpenArticleViewer("ArticleViewer"),
    OpenEPaperViewer("EPaperViewer"),
    UserLogout("UserLogout"), UserLogin("UserLogin"), SubscriptionUsedOnTooManyDevices("SubscriptionUsedOnTooManyDevices"),
    SearchPerformSearchIssue("SearchPerformSearchIssue"), SearchPerformSearchArchive("SearchPerformSearchArchive"), SearchPerformSearchLocal("SearchPerformSearchLocal"),

    ArticleAddBookmark("ArticleAddBookmark"), ArticleDeleteBookmark("ArticleDeleteBookmark"),
    ArticleViewerOpenTableOfContents("ArticleViewerOpenTableOfContents"), ArticleStartTTS("ArticleStartTTS"),
    ArticleShareTwitter("ArticleShareTwitter"), ArticleShareOther("ArticleShareOther"), ArticleShareMail("ArticleShareMail"), ArticleShareFB("ArticleShareFB"), ArticlePrint("ArticlePrint"),
    ArticleOpenLinkInternal("ArticleOpenLinkInternal"), ArticleOpenLinkExternal("ArticleOpenLinkExternal"),
    ArticleOpenAddonWeblink("ArticleOpenAddonWeblink"), ArticleOpenAddonVideo("ArticleOpenAddonVideo"), ArticleOpenAddonSlideshow("ArticleOpenAddonSlideshow"),
    EPaperViewerOpenPageNavigation("EPaperViewerOpenPageNavigation"),
    PageOpenAddonWeblink("PageOpenAddonWeblink"), PageOpenAddonVideo("PageOpenAddonVideo"), PageOpenAddonSlideshow("PageOpenAddonSlideshow"),
    OpenShelfSubIssue("OpenSubissueDialog"),

    TimedPresentArticle("TimedPresentArticle"), TimedPresentPDFPage("TimedPresentPDFPage"),
    TimedTTSForArticle("TimedTTSForArticle"),
    ShelfChangeFilter("ShelfChangeFilter"),
    EPaperViewerOpenTableOfContents("EPaperViewerOpenTableOfContents"),

    OpenWidgetInDashboard("OpenWidgetInDashboard"),
    IssueDownloadedPushedIssue("IssueDownloadedPushedIssue"),
    IssueDownloadBegins("IssueDownloadBegins"), IssueDownloadEnds("IssueDownloadEnds"),
    IssueBackgroundDownloadBegins("IssueBackgroundDownloadBegins"), IssueBackgroundDownloadEnds("IssueBackgroundDownloadEnds"),
    ActivateRemoteLogging("ActivateRemoteLogging"), DeactivateRemoteLogging("DeactivateRemoteLogging"),

    ReceivedPushNotification("ReceivedPushNotification"),
    ChangeNetworkStatus("ChangeNetworkStatus");

    private final String label;

    TrackingEvent(String label) {
        this.label = label;
    }

    /**
     * Exact, case-sensitive comparison; null gives false instead of a NullPointerException.
     * Because labels repeat, matchesLabel("ArticleViewer") is true for both PresentArticle and
     * OpenArticleViewer.
     */
    public boolean matchesLabel(String otherLabel) {
        if (otherLabel == null) return false;
        else return label.equals(otherLabel);
    }

    @Override
    public String toString() {
        return label;
    }
}
