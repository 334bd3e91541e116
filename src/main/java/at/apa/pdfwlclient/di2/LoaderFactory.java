/*
 * Supplies ContentLoader objects by calling the ContentLoader constructor itself, with no module
 * in between. The factory keeps seven providers: context, issue repository, download manager, auth
 * manager, download tracker, string bus and statistics manager. Each get() draws one value from
 * each provider and passes them in that order. get() has no null check of its own, so failures
 * come from the providers or from the constructor.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.ContentLoader;
import at.apa.pdfwlclient.apacontentloader.download.ContentDownloadManager;
import at.apa.pdfwlclient.apacontentloader.download.DownloadTracker;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ContentLoader}.
 * No module provides it; every get() builds a new loader.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class LoaderFactory implements Factory<ContentLoader> {
  /**
   * All seven provider fields are final and assigned only by the constructor. None is
   * null-checked, so a null provider shows up as a NullPointerException on the first get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<ContentDownloadManager> contentDownloadManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<DownloadTracker> downloadTrackerProvider;

  private final Provider<StringBus> stringBusProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public LoaderFactory(Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ContentDownloadManager> contentDownloadManagerProvider, Provider<AuthManager> authManagerProvider, Provider<DownloadTracker> downloadTrackerProvider, Provider<StringBus> stringBusProvider, Provider<StatisticsManager> statisticsManagerProvider) {
    this.contextProvider = contextProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.contentDownloadManagerProvider = contentDownloadManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.downloadTrackerProvider = downloadTrackerProvider;
    this.stringBusProvider = stringBusProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  @Override
  public ContentLoader get() {
    // Arguments are evaluated left to right, so the context provider is asked first and the
    // statistics manager provider last. If a provider does work on first use, that work happens in
    // this order. A failure in an early provider means the later ones are never asked.
    return new ContentLoader(contextProvider.get(), issueRepositoryProvider.get(), contentDownloadManagerProvider.get(), authManagerProvider.get(), downloadTrackerProvider.get(), stringBusProvider.get(), statisticsManagerProvider.get());
  }

  /**
   * Static alternative to the constructor, with identical parameters and order.
   */
  public static Factory<ContentLoader> create(Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ContentDownloadManager> contentDownloadManagerProvider, Provider<AuthManager> authManagerProvider, Provider<DownloadTracker> downloadTrackerProvider, Provider<StringBus> stringBusProvider, Provider<StatisticsManager> statisticsManagerProvider) {
    return new LoaderFactory(contextProvider, issueRepositoryProvider, contentDownloadManagerProvider, authManagerProvider, downloadTrackerProvider, stringBusProvider, statisticsManagerProvider);
  }
}
