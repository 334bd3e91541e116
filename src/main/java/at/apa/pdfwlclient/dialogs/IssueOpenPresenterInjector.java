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
   * Method names follow the provider names, not the field they assign. Each call only assigns, so
   * a second call overwrites the first and null is stored as given.
   */
  public static void injectAnalytics(IssueOpenPresenter instance, AppConfig localStore) {
    instance.settings = localStore;
  }

  public static void injectContentLoader(IssueOpenPresenter instance, IssueBus contentLoader) {
    instance.issueLoader = contentLoader;
  }

  public static void injectIssueEventBus(IssueOpenPresenter instance, IssueEventBus issueEventBus) {
    instance.issueEventBus = issueEventBus;
  }

  public static void injectIssueStore(IssueOpenPresenter instance, AuthManager issueStore) {
    instance.userSession = issueStore;
  }

  public static void injectRemoteService(IssueOpenPresenter instance, BookmarkRemoteSync remoteService) {
    instance.remoteApi = remoteService;
  }

  public static void injectReceiptVerifier(IssueOpenPresenter instance,
      ReceiptVerifier receiptVerifier) {
    instance.receiptVerifier = receiptVerifier;
  }

  public static void injectBillingManager(IssueOpenPresenter instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectPreferences(IssueOpenPresenter instance, AppSettings preferences) {
    instance.preferences = preferences;
  }

  public static void injectNetworkMonitor(IssueOpenPresenter instance,
      NetworkMonitor networkMonitor) {
    instance.connectionMonitor = networkMonitor;
  }

  public static void injectDownloadQueue(IssueOpenPresenter instance, StatisticsManager downloadQueue) {
    instance.analyticsTracker = downloadQueue;
  }

  public static void injectSessionUtils(IssueOpenPresenter instance, FileStorage sessionUtils) {
    instance.storageHelper = sessionUtils;
  }

  public static void injectContentManager(IssueOpenPresenter instance, DownloadJob contentManager) {
    instance.downloadQueue = contentManager;
  }
}
