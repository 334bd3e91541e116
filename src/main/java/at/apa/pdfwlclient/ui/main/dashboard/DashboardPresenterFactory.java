package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;

/**
 * Creates a new DashboardPresenter on every get call, resolving each provider again at that time.
 */
public final class DashboardPresenterFactory implements a.a.b_2 {

  private final javax.a.a_2<IssueRepository> issueRepositoryProvider;

  private final javax.a.a_2<AppSettings> localPrefsProvider;

  private final javax.a.a_2<AppConfig> localStoreProvider;

  private final javax.a.a_2<ContentDownloader> remoteRepositoryProvider;

  private final javax.a.a_2<MessageBus> messageBusProvider;

  private final javax.a.a_2<ProgressBus> contentLoaderProvider;

  private final javax.a.a_2<IssueBus> contentLoaderBProvider;

  public DashboardPresenterFactory(javax.a.a_2<IssueRepository> issueRepositoryProvider,
      javax.a.a_2<AppSettings> localPrefsProvider, javax.a.a_2<AppConfig> localStoreProvider,
      javax.a.a_2<ContentDownloader> remoteRepositoryProvider,
      javax.a.a_2<MessageBus> messageBusProvider, javax.a.a_2<ProgressBus> contentLoaderProvider,
      javax.a.a_2<IssueBus> contentLoaderBProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.localPrefsProvider = localPrefsProvider;
    this.localStoreProvider = localStoreProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.messageBusProvider = messageBusProvider;
    this.contentLoaderProvider = contentLoaderProvider;
    this.contentLoaderBProvider = contentLoaderBProvider;
  }

  @Override
  public Object c() {
    return get();
  }

  public DashboardPresenter get() {
    // Arguments must follow the constructor order. The two bus providers are easy to swap here,
    // since ProgressBus comes before IssueBus.
    return new DashboardPresenter(issueRepositoryProvider.c(), localPrefsProvider.c(), localStoreProvider.c(), remoteRepositoryProvider.c(), messageBusProvider.c(), contentLoaderProvider.c(), contentLoaderBProvider.c());
  }

  /**
   * Equivalent to the constructor. The providers are only stored, and nothing is resolved until
   * get is called.
   */
  public static a.a.b_2<DashboardPresenter> create(
      javax.a.a_2<IssueRepository> issueRepositoryProvider,
      javax.a.a_2<AppSettings> localPrefsProvider, javax.a.a_2<AppConfig> localStoreProvider,
      javax.a.a_2<ContentDownloader> remoteRepositoryProvider,
      javax.a.a_2<MessageBus> messageBusProvider, javax.a.a_2<ProgressBus> contentLoaderProvider,
      javax.a.a_2<IssueBus> contentLoaderBProvider) {
    return new DashboardPresenterFactory(issueRepositoryProvider, localPrefsProvider, localStoreProvider, remoteRepositoryProvider, messageBusProvider, contentLoaderProvider, contentLoaderBProvider);
  }
}
