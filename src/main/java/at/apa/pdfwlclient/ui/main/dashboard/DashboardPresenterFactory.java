/*
 * Builds DashboardPresenter instances from seven injected providers. The constructor only stores
 * the providers. Each call to get takes one value from every provider and returns a new presenter,
 * so whether dependencies are shared depends on the providers. create is a static shortcut that
 * wraps the same seven providers in a new factory.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class DashboardPresenterFactory implements Factory {

  /**
   * Providers are held instead of their values, so each get asks them afresh.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppSettings> localPrefsProvider;

  private final Provider<AppConfig> localStoreProvider;

  private final Provider<ContentDownloader> contentDownloaderProvider;

  private final Provider<MessageBus> messageBusProvider;

  private final Provider<ProgressBus> progressBusProvider;

  private final Provider<IssueBus> issueBusProvider;

  public DashboardPresenterFactory(Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppSettings> localPrefsProvider, Provider<AppConfig> localStoreProvider,
      Provider<ContentDownloader> contentDownloaderProvider,
      Provider<MessageBus> messageBusProvider, Provider<ProgressBus> progressBusProvider,
      Provider<IssueBus> issueBusProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.localPrefsProvider = localPrefsProvider;
    this.localStoreProvider = localStoreProvider;
    this.contentDownloaderProvider = contentDownloaderProvider;
    this.messageBusProvider = messageBusProvider;
    this.progressBusProvider = progressBusProvider;
    this.issueBusProvider = issueBusProvider;
  }

  /**
   * Arguments follow the presenter constructor's order: repository, settings, config, downloader,
   * message bus, progress bus, issue bus. All seven types differ, so an argument in the wrong
   * place fails to compile.
   */
  public DashboardPresenter get() {
    return new DashboardPresenter(issueRepositoryProvider.get(), localPrefsProvider.get(), localStoreProvider.get(), contentDownloaderProvider.get(), messageBusProvider.get(), progressBusProvider.get(), issueBusProvider.get());
  }

  public static Factory<DashboardPresenter> create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppSettings> localPrefsProvider, Provider<AppConfig> localStoreProvider,
      Provider<ContentDownloader> contentDownloaderProvider,
      Provider<MessageBus> messageBusProvider, Provider<ProgressBus> progressBusProvider,
      Provider<IssueBus> issueBusProvider) {
    // No provider is called here; values are fetched only when get runs.
    return new DashboardPresenterFactory(issueRepositoryProvider, localPrefsProvider, localStoreProvider, contentDownloaderProvider, messageBusProvider, progressBusProvider, issueBusProvider);
  }
}
