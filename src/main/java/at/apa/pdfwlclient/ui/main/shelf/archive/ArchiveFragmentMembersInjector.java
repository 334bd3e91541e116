/*
 * Writes each dependency into a field of an ArchiveFragment through one static method per field,
 * each doing a single assignment. No method checks for null or for an earlier value, so a later
 * call replaces the earlier one, and each field keeps its default until its method runs. The
 * fields are assigned directly rather than through setters, so they must stay visible from this
 * package.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

public final class ArchiveFragmentMembersInjector {

  public static void injectPresenter(ArchiveFragment instance, ArchivePresenter presenter) {
    instance.archivePresenter = presenter;
  }

  public static void injectIssueOpenPresenter(
      ArchiveFragment instance, IssueOpenPresenter issueOpenPresenter) {
    // The IssueOpenPresenter is stored in the field readerNavigator, so the fragment reaches it
    // under that name rather than by its type.
    instance.readerNavigator = issueOpenPresenter;
  }

  public static void injectHelpDialogFragment(
      ArchiveFragment instance, HelpDialogFragment helpDialogFragment) {
    instance.helpDialog = helpDialogFragment;
  }

  public static void injectSubmutationsDialog(
      ArchiveFragment instance, ShelfSubmutationsDialog submutationsDialog) {
    instance.submutationsDialog = submutationsDialog;
  }

  public static void injectShelfDateHelper(
      ArchiveFragment instance, ShelfDateHelper shelfDateHelper) {
    // ShelfDateHelper is written to two separate fields: this method fills shelfDateHelper and
    // injectDateHelper fills dateHelper. The two calls may pass the same instance or different
    // ones.
    instance.shelfDateHelper = shelfDateHelper;
  }

  public static void injectUrlBuilder(ArchiveFragment instance, UrlBuilder urlBuilder) {
    // The UrlBuilder lands in the field authHelper.
    instance.authHelper = urlBuilder;
  }

  public static void injectStatisticsManager(
      ArchiveFragment instance, StatisticsManager statisticsManager) {
    instance.analytics = statisticsManager;
  }

  public static void injectAuthManager(ArchiveFragment instance, AuthManager authManager) {
    instance.userSession = authManager;
  }

  public static void injectAppConfig(ArchiveFragment instance, AppConfig appConfig) {
    instance.preferences = appConfig;
  }

  public static void injectIssueAdapter(ArchiveFragment instance, IssueAdapter issueAdapter) {
    instance.issueAdapter = issueAdapter;
  }

  public static void injectInfoDialog(ArchiveFragment instance, InfoDialog infoDialog) {
    instance.infoDialog = infoDialog;
  }

  public static void injectReceiptVerifier(
      ArchiveFragment instance, ReceiptVerifier receiptVerifier) {
    instance.receiptVerifier = receiptVerifier;
  }

  public static void injectDateHelper(ArchiveFragment instance, ShelfDateHelper dateHelper) {
    instance.dateHelper = dateHelper;
  }

  public static void injectMenuHelper(ArchiveFragment instance, MenuHelper menuHelper) {
    instance.menuHelper = menuHelper;
  }

  public static void injectDeviceHelper(ArchiveFragment instance, DeviceHelper deviceHelper) {
    // DeviceHelper, BillingManager and DownloadJob are stored as displayUtil, purchaseHandler and
    // downloadManager, the names the fragment uses for them.
    instance.displayUtil = deviceHelper;
  }

  public static void injectBillingManager(ArchiveFragment instance, BillingManager billingManager) {
    instance.purchaseHandler = billingManager;
  }

  public static void injectDownloadJob(ArchiveFragment instance, DownloadJob downloadJob) {
    instance.downloadManager = downloadJob;
  }
}
