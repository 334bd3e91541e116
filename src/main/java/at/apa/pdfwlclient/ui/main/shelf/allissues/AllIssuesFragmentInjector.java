/*
 * Holds static setters that write dependencies straight into AllIssuesFragment's fields, one
 * setter per field. The setters do no checks: a null argument is stored as null, and a second call
 * replaces the earlier value. Each setter must run before fragment code reads that field, because
 * nothing here defers or validates it. The two ShelfWebViewClient setters feed different fields:
 * BannerLayoutListener later uses the banner client for the bottom banner, while the promo client
 * lands in secondWebViewClient, which PromoWebLayoutListener installs on the promo web view.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.ui.main.shelf.webview.ShelfWebViewClient;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;

/**
 * Final and made only of static methods, so it cannot be subclassed; the fragment instance is
 * always passed in as the first argument.
 */
public final class AllIssuesFragmentInjector {

    public static void setPresenter(AllIssuesFragment instance, AllIssuesPresenter presenter) {
        instance.shelfPresenter = presenter;
    }

    public static void setIssueOpenPresenter(AllIssuesFragment instance, IssueOpenPresenter presenter) {
        instance.issueOpenPresenter = presenter;
    }

    /**
     * The layout listeners read this adapter's getIssues() to build the banner and promo URLs, and
     * RootLayoutListener initialises it on the recycler view.
     */
    public static void setAdapter(AllIssuesFragment instance, IssueAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void setSubmutationsDialog(AllIssuesFragment instance, ShelfSubmutationsDialog dialog) {
        instance.submutationsDialog = dialog;
    }

    public static void setBannerWebViewClient(AllIssuesFragment instance, ShelfWebViewClient bannerWebViewClient){
        instance.bannerWebViewClient = bannerWebViewClient;
    }

    public static void setPromoWebViewClient(AllIssuesFragment instance, ShelfWebViewClient promoWebViewClient){
        instance.secondWebViewClient = promoWebViewClient;
    }

    /**
     * UrlBuilder supplies both the bottom banner URL and the promotion URL used by the layout
     * listeners.
     */
    public static void setUrlBuilder(AllIssuesFragment instance, UrlBuilder urlBuilder){
        instance.urlBuilder = urlBuilder;
    }

    public static void setHelpDialog(AllIssuesFragment instance, HelpDialogFragment helpDialog){
        instance.helpDialog = helpDialog;
    }

    public static void setInfoDialog(AllIssuesFragment instance, InfoDialog infoDialog){
        instance.infoDialog = infoDialog;
    }

    public static void setStatisticsManager(AllIssuesFragment instance, StatisticsManager statisticsManager){
        instance.statisticsManager = statisticsManager;
    }

    /**
     * Among other things, AppConfig decides whether BannerLayoutListener loads the bottom banner
     * at all.
     */
    public static void setAppConfig(AllIssuesFragment instance, AppConfig appConfig){
        instance.appConfig = appConfig;
    }

    public static void setAppSettings(AllIssuesFragment instance, AppSettings appSettings){
        instance.appSettings = appSettings;
    }

    public static void setAuthManager(AllIssuesFragment instance, AuthManager authManager){
        instance.authManager = authManager;
    }

    public static void setReceiptVerifier(AllIssuesFragment instance, ReceiptVerifier receiptVerifier){
        instance.receiptVerifier = receiptVerifier;
    }

    public static void setLayoutMetrics(AllIssuesFragment instance, ShelfLayoutMetrics shelfLayoutMetrics){
        instance.layoutMetrics = shelfLayoutMetrics;
    }

    /**
     * MenuHelper supplies the screen density that the layout listeners divide pixel sizes by.
     */
    public static void setMenuHelper(AllIssuesFragment instance, MenuHelper menuHelper){
        instance.menuHelper = menuHelper;
    }

    public static void setDeviceHelper(AllIssuesFragment instance, DeviceHelper deviceHelper){
        instance.deviceHelper = deviceHelper;
    }

    /**
     * DateFormatHelper formats the first issue's date for the banner and promo URLs.
     */
    public static void setDateFormatHelper(AllIssuesFragment instance, DateFormatHelper dateFormatHelper){
        instance.dateFormatHelper = dateFormatHelper;
    }

    public static void setBillingManager(AllIssuesFragment instance, BillingManager billingManager){
        instance.billingManager = billingManager;
    }

    public static void setDownloadJob(AllIssuesFragment instance, DownloadJob downloadJob){
        instance.downloadJob = downloadJob;
    }

}
