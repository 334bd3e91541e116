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
   * Which presenter field a provider feeds is fixed by its type and its injector call below, not
   * by the provider's field name.
   */
  private Provider<IssueRepository> dataManagerProvider;
  private Provider<AppConfig> localStoreProvider;
  private Provider<IssueBus> contentLoaderProvider;
  private Provider<IssueEventBus> settingsProvider;
  private Provider<AuthManager> issueStoreProvider;
  private Provider<BookmarkRemoteSync> remoteServiceProvider;
  private Provider<ReceiptVerifier> networkMonitorProvider;
  private Provider<BillingManager> analyticsProvider;
  private Provider<AppSettings> preferencesProvider;
  private Provider<NetworkMonitor> fileUtilsProvider;
  private Provider<StatisticsManager> downloadQueueProvider;
  private Provider<FileStorage> sessionUtilsProvider;
  private Provider<DownloadJob> contentManagerProvider;

  @Override
  public IssueOpenPresenter get() {
    return createPresenter();
  }

  /**
   * Returns a new presenter on each call and asks each provider once for it.
   */
  public IssueOpenPresenter createPresenter() {
    IssueOpenPresenter presenter =
        new IssueOpenPresenter(dataManagerProvider.get());
    IssueOpenPresenterInjector.injectSettings(presenter, localStoreProvider.get());
    IssueOpenPresenterInjector.injectIssueLoader(presenter, contentLoaderProvider.get());
    IssueOpenPresenterInjector.injectIssueEventBus(presenter, settingsProvider.get());
    IssueOpenPresenterInjector.injectUserSession(presenter, issueStoreProvider.get());
    IssueOpenPresenterInjector.injectRemoteApi(presenter, remoteServiceProvider.get());
    IssueOpenPresenterInjector.injectReceiptVerifier(presenter, networkMonitorProvider.get());
    IssueOpenPresenterInjector.injectBillingManager(presenter, analyticsProvider.get());
    IssueOpenPresenterInjector.injectPreferences(presenter, preferencesProvider.get());
    IssueOpenPresenterInjector.injectConnectionMonitor(presenter, fileUtilsProvider.get());
    IssueOpenPresenterInjector.injectAnalyticsTracker(presenter, downloadQueueProvider.get());
    IssueOpenPresenterInjector.injectStorageHelper(presenter, sessionUtilsProvider.get());
    IssueOpenPresenterInjector.injectDownloadQueue(presenter, contentManagerProvider.get());
    return presenter;
  }

  /**
   * Constructs without injection; every field the injector sets stays null until set elsewhere.
   */
  public static IssueOpenPresenter create(IssueRepository issueRepository) {
    IssueOpenPresenter instance = new IssueOpenPresenter(issueRepository);
    return instance;
  }
}
