/*
 * Builds SplashPresenter instances for dependency injection from ten providers. Eight dependencies
 * are passed to the presenter's constructor, and the issue parser and the content downloader are
 * written into its fields through SplashPresenterInjector right after construction. create and the
 * public constructor only store the providers; nothing is fetched until get or buildPresenter
 * runs, and each such call asks every provider again and returns a new presenter.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * This is a dagger generated Factory class which also initializes injection.
 */
 public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  /**
   * Providers are kept instead of their values, so each build fetches its dependencies at the
   * moment it runs.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<FileStorage> fileStorageProvider;

  private final Provider<IssueParser> issueParserProvider;

  private final Provider<ContentDownloader> contentDownloaderProvider;

  /**
   * Stores each provider unchecked; a null provider only shows up as an exception when a presenter
   * is built.
   */
  public SplashPresenterFactory(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FileStorage> fileStorageProvider,
      Provider<IssueParser> issueParserProvider,
      Provider<ContentDownloader> contentDownloaderProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.authManagerProvider = authManagerProvider;
    this.bookmarkRemoteSyncProvider = bookmarkRemoteSyncProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.issueParserProvider = issueParserProvider;
    this.contentDownloaderProvider = contentDownloaderProvider;
  }

  /**
   * Delegates to buildPresenter, so both entry points produce presenters wired the same way.
   */
  @Override
  public SplashPresenter get() {
    return buildPresenter();
  }

  /** Creates a new instance of the Presenter and handles injection for all injected fields */
  public SplashPresenter buildPresenter() {
    // Constructor arguments follow the presenter's parameter order. The two field injections come
    // afterwards, so issueParser and contentDownloader are still unset while the constructor runs
    // and must not be used there.
    SplashPresenter splashPresenter =
        new SplashPresenter(
            issueRepositoryProvider.get(),
            appSettingsProvider.get(),
            appConfigProvider.get(),
            deviceHelperProvider.get(),
            authManagerProvider.get(),
            bookmarkRemoteSyncProvider.get(),
            statisticsManagerProvider.get(),
            fileStorageProvider.get());
    // The IssueParser from issueParserProvider goes into the presenter's issueParser field.
    // The ContentDownloader from contentDownloaderProvider goes into contentDownloader.
    SplashPresenterInjector.injectIssueParser(splashPresenter, issueParserProvider.get());
    SplashPresenterInjector.injectContentDownloader(splashPresenter, contentDownloaderProvider.get());
    // The presenter is returned only after both fields are set, so callers get a fully injected
    // instance.
    return splashPresenter;
  }

  /**
   * Static entry point that returns the factory as a Factory, passing the ten providers through in
   * the constructor's order.
   */
  public static Factory<SplashPresenter> create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FileStorage> fileStorageProvider,
      Provider<IssueParser> issueParserProvider,
      Provider<ContentDownloader> contentDownloaderProvider) {
    return new SplashPresenterFactory(
        issueRepositoryProvider,
        appSettingsProvider,
        appConfigProvider,
        deviceHelperProvider,
        authManagerProvider,
        bookmarkRemoteSyncProvider,
        statisticsManagerProvider,
        fileStorageProvider,
        issueParserProvider,
        contentDownloaderProvider);
  }
}
