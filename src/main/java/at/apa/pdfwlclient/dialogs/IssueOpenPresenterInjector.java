/*
 * Copies twelve dependencies into an IssueOpenPresenter, one static setter per package-visible
 * field, so the presenter needs no constructor parameters for them. The setters keep no state of
 * their own and do not depend on each other, so any order of calls gives the same result. Each one
 * writes only the field it names.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

/**
 * Plain field setters; the presenter fields are package-visible so this class can write them
 * directly.
 */
public final class IssueOpenPresenterInjector {
  /**
   * Each method is named after the field it assigns. Each call only assigns, so
   * a second call overwrites the first and null is stored as given.
   */
  public static void injectSettings(IssueOpenPresenter instance, AppConfig settings) {
    // A null instance fails here with NullPointerException before anything is stored.
    instance.settings = settings;
  }

  public static void injectIssueLoader(IssueOpenPresenter instance, IssueBus issueLoader) {
    // The setter follows the field's name, not its type: issueLoader receives an IssueBus.
    instance.issueLoader = issueLoader;
  }

  public static void injectIssueEventBus(IssueOpenPresenter instance, IssueEventBus issueEventBus) {
    instance.issueEventBus = issueEventBus;
  }

  public static void injectUserSession(IssueOpenPresenter instance, AuthManager userSession) {
    instance.userSession = userSession;
  }

  public static void injectRemoteApi(IssueOpenPresenter instance, BookmarkRemoteSync remoteApi) {
    instance.remoteApi = remoteApi;
  }

  public static void injectReceiptVerifier(IssueOpenPresenter instance,
      ReceiptVerifier receiptVerifier) {
    instance.receiptVerifier = receiptVerifier;
  }

  public static void injectBillingManager(IssueOpenPresenter instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  /**
   * preferences takes an AppSettings, while settings above takes an AppConfig; they are separate
   * fields of different types.
   */
  public static void injectPreferences(IssueOpenPresenter instance, AppSettings preferences) {
    instance.preferences = preferences;
  }

  public static void injectConnectionMonitor(IssueOpenPresenter instance,
      NetworkMonitor connectionMonitor) {
    instance.connectionMonitor = connectionMonitor;
  }

  public static void injectAnalyticsTracker(IssueOpenPresenter instance, StatisticsManager analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectStorageHelper(IssueOpenPresenter instance, FileStorage storageHelper) {
    instance.storageHelper = storageHelper;
  }

  /**
   * downloadQueue is typed DownloadJob, the type BookmarkActivity submits download ServiceEvents
   * to.
   */
  public static void injectDownloadQueue(IssueOpenPresenter instance, DownloadJob downloadQueue) {
    instance.downloadQueue = downloadQueue;
  }
}
