/*
 * Lets a caller that already holds the search screen's dependencies place them into a
 * SearchActivity, one field per static method. The methods share no state and don't depend on each
 * other, so they can run in any order. A field keeps its default until its method is called, and a
 * second call replaces the earlier value.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

/**
 * Static field injectors for SearchActivity. Each method only assigns the given value to one
 * field, with no null check. Field names do not follow the parameter types: for example, settings
 * receives an AppConfig and resourceHelper a StatisticsManager.
 */
public final class SearchActivityInjector {
    public static void injectDateFormatHelper(SearchActivity target, DateFormatHelper value) {
        target.dateUtil = value;
    }

    public static void injectSettings(SearchActivity target, AppConfig value) {
        target.settings = value;
    }

    public static void injectSearchPresenter(SearchActivity target, SearchPresenter value) {
        target.searchPresenter = value;
    }

    /**
     * The issueDownloader field receives an IssueOpenPresenter.
     */
    public static void injectIssueDownloader(SearchActivity target, IssueOpenPresenter value) {
        target.issueDownloader = value;
    }

    /**
     * authRequestFactory is filled with a UrlBuilder.
     */
    public static void injectAuthRequestFactory(SearchActivity target, UrlBuilder value) {
        target.authRequestFactory = value;
    }

    public static void injectPreferences(SearchActivity target, AppSettings value) {
        target.preferences = value;
    }

    public static void injectResourceHelper(SearchActivity target, StatisticsManager value) {
        target.resourceHelper = value;
    }

    /**
     * issueActionHelper holds a ReceiptVerifier.
     */
    public static void injectIssueActionHelper(SearchActivity target, ReceiptVerifier value) {
        target.issueActionHelper = value;
    }

    public static void injectToolbarHelper(SearchActivity target, MenuHelper value) {
        target.toolbarHelper = value;
    }

    /**
     * issueOpener receives a BillingManager, and downloadController below receives a DownloadJob.
     */
    public static void injectIssueOpener(SearchActivity target, BillingManager value) {
        target.issueOpener = value;
    }

    public static void injectDownloadController(SearchActivity target, DownloadJob value) {
        target.downloadController = value;
    }
}
