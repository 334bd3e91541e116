/*
 * Static setters that write dependencies straight into fields of an existing DashboardFragment,
 * one method per field. Each method only assigns the value it is given, with no check for null,
 * and nothing here orders the calls. The fragment therefore must not read one of these fields
 * before its setter has run.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

/**
 * Several target fields are named differently from their types. AppSettings goes to userSettings,
 * StatisticsManager to tracker, AuthManager to sessionManager, FileStorage to storage,
 * BillingManager to productPurchaser, DownloadJob to downloadManager, UrlBuilder to authUrlBuilder
 * and IssueOpenPresenter to issueNavigator. When tracing how the fragment uses one of them, search
 * by the field name, not the type.
 */
public final class DashboardFieldInjector {

  public static void injectInfoDialog(DashboardFragment instance, InfoDialog infoDialog) {
    instance.infoDialog = infoDialog;
  }

  public static void injectPresenter(DashboardFragment instance, DashboardPresenter presenter) {
    instance.dashboardPresenter = presenter;
  }

  public static void injectDashboardLoader(DashboardFragment instance, DashboardWebViewClient dashboardLoader) {
    instance.dashboardLoader = dashboardLoader;
  }

  public static void injectIssueOpenPresenter(DashboardFragment instance, IssueOpenPresenter issueOpenPresenter) {
    instance.issueNavigator = issueOpenPresenter;
  }

  public static void injectUrlBuilder(DashboardFragment instance, UrlBuilder urlBuilder) {
    instance.authUrlBuilder = urlBuilder;
  }

  public static void injectDateFormatHelper(DashboardFragment instance, DateFormatHelper dateFormatHelper) {
    instance.dateFormatHelper = dateFormatHelper;
  }

  public static void injectAppSettings(DashboardFragment instance, AppSettings appSettings) {
    // This userSettings instance is the one LocationSettingsFailureListener reads and writes to
    // limit its resolution dialog to once per 24 hours.
    instance.userSettings = appSettings;
  }

  public static void injectStatisticsManager(DashboardFragment instance, StatisticsManager statisticsManager) {
    instance.tracker = statisticsManager;
  }

  public static void injectHelpDialog(DashboardFragment instance, HelpDialogFragment helpDialog) {
    instance.helpDialogFragment = helpDialog;
  }

  public static void injectAppConfig(DashboardFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectAuthManager(DashboardFragment instance, AuthManager authManager) {
    instance.sessionManager = authManager;
  }

  public static void injectReceiptVerifier(DashboardFragment instance, ReceiptVerifier receiptVerifier) {
    instance.receiptVerifier = receiptVerifier;
  }

  public static void injectMenuHelper(DashboardFragment instance, MenuHelper menuHelper) {
    instance.menuHelper = menuHelper;
  }

  public static void injectDeviceHelper(DashboardFragment instance, DeviceHelper deviceHelper) {
    instance.deviceHelper = deviceHelper;
  }

  public static void injectFileStorage(DashboardFragment instance, FileStorage fileStorage) {
    instance.storage = fileStorage;
  }

  public static void injectBillingManager(DashboardFragment instance, BillingManager billingManager) {
    instance.productPurchaser = billingManager;
  }

  public static void injectDownloadJob(DashboardFragment instance, DownloadJob downloadJob) {
    // downloadManager holds a DownloadJob here, not Android's DownloadManager, despite the field
    // name.
    instance.downloadManager = downloadJob;
  }
}
