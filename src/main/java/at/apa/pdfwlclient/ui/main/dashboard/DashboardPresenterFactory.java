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
/**
 * Creates a new DashboardPresenter on every get call, resolving each provider again at that time.
 */
public final class DashboardPresenterFactory implements Factory {

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppSettings> localPrefsProvider;

  private final Provider<AppConfig> localStoreProvider;

  private final Provider<ContentDownloader> remoteRepositoryProvider;

  private final Provider<MessageBus> messageBusProvider;

  private final Provider<ProgressBus> contentLoaderProvider;

  private final Provider<IssueBus> contentLoaderBProvider;

  public DashboardPresenterFactory(Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppSettings> localPrefsProvider, Provider<AppConfig> localStoreProvider,
      Provider<ContentDownloader> remoteRepositoryProvider,
      Provider<MessageBus> messageBusProvider, Provider<ProgressBus> contentLoaderProvider,
      Provider<IssueBus> contentLoaderBProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.localPrefsProvider = localPrefsProvider;
    this.localStoreProvider = localStoreProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.messageBusProvider = messageBusProvider;
    this.contentLoaderProvider = contentLoaderProvider;
    this.contentLoaderBProvider = contentLoaderBProvider;
  }

  public DashboardPresenter get() {
    // Arguments must follow the constructor order. The two bus providers are easy to swap here,
    // since ProgressBus comes before IssueBus.
    return new DashboardPresenter(issueRepositoryProvider.get(), localPrefsProvider.get(), localStoreProvider.get(), remoteRepositoryProvider.get(), messageBusProvider.get(), contentLoaderProvider.get(), contentLoaderBProvider.get());
  }

  /**
   * Equivalent to the constructor. The providers are only stored, and nothing is resolved until
   * get is called.
   */
  public static Factory<DashboardPresenter> create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppSettings> localPrefsProvider, Provider<AppConfig> localStoreProvider,
      Provider<ContentDownloader> remoteRepositoryProvider,
      Provider<MessageBus> messageBusProvider, Provider<ProgressBus> contentLoaderProvider,
      Provider<IssueBus> contentLoaderBProvider) {
    return new DashboardPresenterFactory(issueRepositoryProvider, localPrefsProvider, localStoreProvider, remoteRepositoryProvider, messageBusProvider, contentLoaderProvider, contentLoaderBProvider);
  }
}
