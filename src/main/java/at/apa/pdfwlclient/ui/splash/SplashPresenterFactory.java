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
  private final Provider<IssueRepository> apiServiceProvider;

  private final Provider<AppSettings> preferencesProvider;

  private final Provider<AppConfig> localDataSourceProvider;

  private final Provider<DeviceHelper> appUtilsProvider;

  private final Provider<AuthManager> deviceStoreProvider;

  private final Provider<BookmarkRemoteSync> remoteDataSourceProvider;

  private final Provider<StatisticsManager> deviceInfoProvider;

  private final Provider<FileStorage> navigatorProvider;

  private final Provider<IssueParser> remoteLoggingProvider;

  private final Provider<ContentDownloader> remoteConfigProvider;

  /**
   * Providers are stored without a null check and are only resolved when buildPresenter() runs.
   */
  public SplashPresenterFactory(
      Provider<IssueRepository> apiServiceProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<AppConfig> localDataSourceProvider,
      Provider<DeviceHelper> appUtilsProvider,
      Provider<AuthManager> deviceStoreProvider,
      Provider<BookmarkRemoteSync> remoteDataSourceProvider,
      Provider<StatisticsManager> deviceInfoProvider,
      Provider<FileStorage> navigatorProvider,
      Provider<IssueParser> remoteLoggingProvider,
      Provider<ContentDownloader> remoteConfigProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.deviceStoreProvider = deviceStoreProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.navigatorProvider = navigatorProvider;
    this.remoteLoggingProvider = remoteLoggingProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Each call builds a new presenter and caches nothing. Every provider's get() runs once per
   * call.
   */
  @Override
  public SplashPresenter get() {
    return buildPresenter();
  }

  /** Creates a new instance of the Presenter and handles injection for all injected fields */
  public SplashPresenter buildPresenter() {
    // Eight dependencies go through the constructor in this order. The last two are set as fields
    // afterwards, so they are still unset while the constructor runs.
    SplashPresenter splashPresenter =
        new SplashPresenter(
            apiServiceProvider.get(),
            preferencesProvider.get(),
            localDataSourceProvider.get(),
            appUtilsProvider.get(),
            deviceStoreProvider.get(),
            remoteDataSourceProvider.get(),
            deviceInfoProvider.get(),
            navigatorProvider.get());
    // The IssueParser from remoteLoggingProvider goes into the presenter's issueParser field.
    // The ContentDownloader from remoteConfigProvider goes into contentDownloader.
    SplashPresenterInjector.injectIssueParser(splashPresenter, remoteLoggingProvider.get());
    SplashPresenterInjector.injectContentDownloader(splashPresenter, remoteConfigProvider.get());
    return splashPresenter;
  }

  /**
   * Takes the same argument order as the constructor. Every provider has a distinct type, so a
   * reordering fails at compile time.
   */
  public static Factory<SplashPresenter> create(
      Provider<IssueRepository> apiServiceProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<AppConfig> localDataSourceProvider,
      Provider<DeviceHelper> appUtilsProvider,
      Provider<AuthManager> deviceStoreProvider,
      Provider<BookmarkRemoteSync> remoteDataSourceProvider,
      Provider<StatisticsManager> deviceInfoProvider,
      Provider<FileStorage> navigatorProvider,
      Provider<IssueParser> remoteLoggingProvider,
      Provider<ContentDownloader> remoteConfigProvider) {
    return new SplashPresenterFactory(
        apiServiceProvider,
        preferencesProvider,
        localDataSourceProvider,
        appUtilsProvider,
        deviceStoreProvider,
        remoteDataSourceProvider,
        deviceInfoProvider,
        navigatorProvider,
        remoteLoggingProvider,
        remoteConfigProvider);
  }
}
