/*
 * Assembles an IssueOpenPresenter in two phases from thirteen providers. The first phase
 * constructs the presenter, and the second sets the twelve remaining dependencies one by one
 * through static injector methods. get() simply forwards to createPresenter(), while the static
 * create builds a bare presenter and never touches the providers. Each presenter draws its values
 * from the providers at creation time, so sharing between presenters depends on how those
 * providers are bound.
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
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;
/**
 * Builds an IssueOpenPresenter: the repository goes to the constructor, every other dependency
 * through IssueOpenPresenterInjector.
 */
public final class IssueOpenPresenterFactory implements Factory<IssueOpenPresenter> {
  /**
   * Each provider is named after the type it provides; its injector call below says which
   * presenter field it feeds.
   */
  private Provider<IssueRepository> issueRepositoryProvider;
  /**
   * These fields are not final, yet the shown code assigns them only in the constructor. A null
   * provider is not detected until createPresenter calls it.
   */
  private Provider<AppConfig> appConfigProvider;
  private Provider<IssueBus> issueBusProvider;
  private Provider<IssueEventBus> issueEventBusProvider;
  private Provider<AuthManager> authManagerProvider;
  private Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider;
  private Provider<ReceiptVerifier> receiptVerifierProvider;
  private Provider<BillingManager> billingManagerProvider;
  private Provider<AppSettings> appSettingsProvider;
  private Provider<NetworkMonitor> networkMonitorProvider;
  private Provider<StatisticsManager> statisticsManagerProvider;
  private Provider<FileStorage> fileStorageProvider;
  private Provider<DownloadJob> downloadJobProvider;

  public IssueOpenPresenterFactory(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<IssueBus> issueBusProvider,
      Provider<IssueEventBus> issueEventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider,
      Provider<ReceiptVerifier> receiptVerifierProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FileStorage> fileStorageProvider,
      Provider<DownloadJob> downloadJobProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
    this.issueBusProvider = issueBusProvider;
    this.issueEventBusProvider = issueEventBusProvider;
    this.authManagerProvider = authManagerProvider;
    this.bookmarkRemoteSyncProvider = bookmarkRemoteSyncProvider;
    this.receiptVerifierProvider = receiptVerifierProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.downloadJobProvider = downloadJobProvider;
  }

  @Override
  public IssueOpenPresenter get() {
    // Delegates so that graph lookups and direct callers of createPresenter go through the same
    // injection sequence.
    return createPresenter();
  }

  /**
   * Returns a new presenter on each call and asks each provider once for it.
   */
  public IssueOpenPresenter createPresenter() {
    // Anything IssueOpenPresenter's constructor does runs before the injections below. At that
    // point only the repository is available, and every injected field is still unset.
    IssueOpenPresenter presenter =
        new IssueOpenPresenter(issueRepositoryProvider.get());
    // Injector method names do not match provider types. The AppConfig goes to injectSettings, the
    // IssueBus to injectIssueLoader, the AuthManager to injectUserSession and the
    // BookmarkRemoteSync to injectRemoteApi. Match on the types when adding or moving a
    // dependency.
    IssueOpenPresenterInjector.injectSettings(presenter, appConfigProvider.get());
    IssueOpenPresenterInjector.injectIssueLoader(presenter, issueBusProvider.get());
    IssueOpenPresenterInjector.injectIssueEventBus(presenter, issueEventBusProvider.get());
    IssueOpenPresenterInjector.injectUserSession(presenter, authManagerProvider.get());
    IssueOpenPresenterInjector.injectRemoteApi(presenter, bookmarkRemoteSyncProvider.get());
    IssueOpenPresenterInjector.injectReceiptVerifier(presenter, receiptVerifierProvider.get());
    IssueOpenPresenterInjector.injectBillingManager(presenter, billingManagerProvider.get());
    // Likewise AppSettings feeds injectPreferences, NetworkMonitor feeds injectConnectionMonitor,
    // StatisticsManager feeds injectAnalyticsTracker, FileStorage feeds injectStorageHelper and
    // DownloadJob feeds injectDownloadQueue.
    IssueOpenPresenterInjector.injectPreferences(presenter, appSettingsProvider.get());
    IssueOpenPresenterInjector.injectConnectionMonitor(presenter, networkMonitorProvider.get());
    IssueOpenPresenterInjector.injectAnalyticsTracker(presenter, statisticsManagerProvider.get());
    IssueOpenPresenterInjector.injectStorageHelper(presenter, fileStorageProvider.get());
    IssueOpenPresenterInjector.injectDownloadQueue(presenter, downloadJobProvider.get());
    // Returned only after all twelve injections, so a caller of get() never sees a presenter with
    // injected fields still unset. If a provider throws midway, no presenter is returned.
    return presenter;
  }

  /**
   * Constructs without injection; every field the injector sets stays null until set elsewhere.
   */
  public static IssueOpenPresenter create(IssueRepository issueRepository) {
    // No providers are consulted, so this path works without a factory instance. It adds no check
    // of its own on the repository argument.
    IssueOpenPresenter instance = new IssueOpenPresenter(issueRepository);
    return instance;
  }
}
