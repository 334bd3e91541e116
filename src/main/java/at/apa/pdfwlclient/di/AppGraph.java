/*
 * Wires the application-wide object graph once, in the constructor, from the three modules, but
 * builds no object there: each field holds a lazy provider, and the first get() on one pulls its
 * inputs through the providers it was handed. The roots are the application context, preferences
 * and settings. Helpers, the buses, the databases and the SoapClient and Retrofit clients sit on
 * those roots. issueRepository joins them and feeds the statistics, bookmark, auth and URL
 * objects, and the download stack ends in downloadJob. Only the two web view client fields are
 * unmemoized, and they share one provider.
 */
package at.apa.pdfwlclient.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import at.apa.pdfwlclient.DefaultAppHook;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.ContentLoader;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.download.ContentDownloadManager;
import at.apa.pdfwlclient.apacontentloader.download.DownloadTracker;
import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.remote.RetrofitProvider;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.di2.ApiServiceFactory;
import at.apa.pdfwlclient.di2.AppContextFactory;
import at.apa.pdfwlclient.di2.AppModule;
import at.apa.pdfwlclient.di2.AppSettingsFactory;
import at.apa.pdfwlclient.di2.AuthManagerFactory;
import at.apa.pdfwlclient.di2.BookmarkRemoteSyncFactory;
import at.apa.pdfwlclient.di2.CacheCleanerFactory;
import at.apa.pdfwlclient.di2.CacheManagerFactory;
import at.apa.pdfwlclient.di2.ContentDownloaderFactory;
import at.apa.pdfwlclient.di2.ContentIndexFactory;
import at.apa.pdfwlclient.di2.ContentLoaderFactory;
import at.apa.pdfwlclient.di2.ContentParserFactory;
import at.apa.pdfwlclient.di2.ContentUpdaterFactory;
import at.apa.pdfwlclient.di2.DataModule;
import at.apa.pdfwlclient.di2.DateFormatHelperFactory;
import at.apa.pdfwlclient.di2.DeviceHelperFactory;
import at.apa.pdfwlclient.di2.DocumentPagerFactory;
import at.apa.pdfwlclient.di2.DownloadJobFactory;
import at.apa.pdfwlclient.di2.DownloadManagerFactory;
import at.apa.pdfwlclient.di2.FeatureHelperFactory;
import at.apa.pdfwlclient.di2.FileStorageFactory;
import at.apa.pdfwlclient.di2.ImprintWebViewClientFactory;
import at.apa.pdfwlclient.di2.IssueEventBusFactory;
import at.apa.pdfwlclient.di2.IssueModelDatabaseHelperFactory;
import at.apa.pdfwlclient.di2.IssueParserFactory;
import at.apa.pdfwlclient.di2.IssueRepositoryFactory;
import at.apa.pdfwlclient.di2.LoaderFactory;
import at.apa.pdfwlclient.di2.LocalPreferencesFactory;
import at.apa.pdfwlclient.di2.MenuHelperFactory;
import at.apa.pdfwlclient.di2.MetadataFactory;
import at.apa.pdfwlclient.di2.NetworkEventBusFactory;
import at.apa.pdfwlclient.di2.PdfWorkerFactory;
import at.apa.pdfwlclient.di2.ReaderDatabaseHelperFactory;
import at.apa.pdfwlclient.di2.ReceiptVerifierFactory;
import at.apa.pdfwlclient.di2.RemoteApiFactory;
import at.apa.pdfwlclient.di2.RemoteClientFactory;
import at.apa.pdfwlclient.di2.RemoteServiceFactory;
import at.apa.pdfwlclient.di2.ServiceModule;
import at.apa.pdfwlclient.di2.StatisticsManagerFactory;
import at.apa.pdfwlclient.di2.StringEventBusFactory;
import at.apa.pdfwlclient.di2.UrlBuilderFactory;
import at.apa.pdfwlclient.di2.UtilServiceFactory;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.gcm.PushNotifier;
import at.apa.pdfwlclient.gcm.PushNotifierFactory;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.ui.imprint.ImprintWebViewClient;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.network.NetworkMonitor;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelperFactory;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;

/**
 * The application-wide providers of AppComponentBuilder, built from AppModule, DataModule and
 * ServiceModule through their factories. Every provider is wrapped in DoubleCheck, so each object
 * is built once, on its first get(), and every injection gets that same object (the modules build
 * a new one per call). The order of the assignments follows the dependencies: a factory receives
 * the provider fields as they are at that point.
 */
final class AppGraph {

  /**
   * Root input: nearly every factory below takes this provider, so it is assigned first.
   */
  final Provider<Context> appCore;
  final Provider<AppConfig> appConfig;
  final Provider<AppSettings> appSettings;
  final Provider<DeviceHelper> deviceHelper;
  final Provider<DateFormatHelper> dateFormatHelper;
  final Provider<MenuHelper> menuHelper;
  final Provider<FileStorage> fileStorage;
  final Provider<MessageBus> messageBus;
  final Provider<StringEventBus> stringEventBus;
  final Provider<IssueEventBus> issueEventBus;
  /**
   * Network bus; networkMonitor is the only provider here that takes it.
   */
  final Provider<NetworkEventBus> eventBus;
  final Provider<ProgressBus> progressBus;
  final Provider<IssueBus> issueBus;
  final Provider<StringBus> stringBus;
  final Provider<PageReadyBus> pageReadyBus;
  final Provider<SectionReadyBus> sectionReadyBus;
  final Provider<IssueModelDatabaseHelper> issueModelDatabaseHelper;
  final Provider<ReaderDatabaseHelper> readerDatabaseHelper;
  final Provider<RetrofitProvider> retrofitProvider;
  final Provider<SoapClient> soapClient;
  final Provider<ApiService> apiService;
  final Provider<IssueRepository> issueRepository;
  final Provider<StatisticsManager> statisticsManager;
  final Provider<BookmarkRemoteSync> bookmarkRemoteSync;
  final Provider<AuthManager> authManager;
  final Provider<UrlBuilder> urlBuilder;
  final Provider<IssueParser> issueParser;
  final Provider<ContentDownloader> remoteClient;
  /**
   * Taken only by receiptVerifier among the providers below.
   */
  final Provider<DefaultAppHook> appHook;
  final Provider<ReceiptVerifier> receiptVerifier;
  final Provider<BillingManager> billingManager;
  final Provider<NetworkMonitor> networkMonitor;
  final Provider<ShelfLayoutMetrics> shelfLayoutMetrics;
  final Provider<ShelfDateHelper> shelfDateHelper;
  final Provider<IssueMenuController> issueMenuController;
  final Provider<PushNotifier> pushNotifier;
  final Provider<DownloadTracker> downloadTracker;
  final Provider<ContentDownloadManager> contentDownloadManager;
  final Provider<ContentLoader> contentLoader;
  final Provider<DownloadJob> downloadJob;
  /** Not app-wide: a new client per get(). */
  final Provider<ImprintWebViewClient> imprintWebViewClient;
  /** The info dialog's web view client: the imprint's, a new one per get(). */
  final Provider<ImprintWebViewClient> infoDialogPresenter;

  /**
   * Nothing is built here: every module and factory method runs on the first get() of some field.
   * A module that returns null therefore shows up then, as the NullPointerException from
   * Preconditions.checkNotNull in factories such as AppContextFactory, and not while the graph is
   * constructed.
   */
  @SuppressWarnings("unchecked")
  AppGraph(AppModule appModule, DataModule dataModule, ServiceModule serviceModule) {
    // The fields are final and read by their simple names, so moving an assignment below its first
    // use does not pass null to a factory: Java rejects it at compile time as an unassigned final
    // field.
    this.appCore = DoubleCheck.provider(AppContextFactory.create(appModule));
    this.appConfig = DoubleCheck.provider(LocalPreferencesFactory.create(dataModule, appCore));
    this.appSettings = DoubleCheck.provider(AppSettingsFactory.create(dataModule, appCore));
    // deviceHelper reads appSettings and appConfig, so it follows them; menuHelper, soapClient and
    // others read deviceHelper in turn.
    this.deviceHelper =
        DoubleCheck.provider(DeviceHelperFactory.create(dataModule, appCore, appSettings, appConfig));
    this.dateFormatHelper =
        DoubleCheck.provider(DateFormatHelperFactory.create(dataModule, appCore, appSettings));
    this.menuHelper = DoubleCheck.provider(MenuHelperFactory.create(dataModule, appCore, deviceHelper));
    this.fileStorage = DoubleCheck.provider(FileStorageFactory.create(dataModule, appCore));
    // The buses: one of each for the whole app, or a sender and its listeners would hold
    // different streams.
    this.messageBus = DoubleCheck.provider(DocumentPagerFactory.create(serviceModule));
    this.stringEventBus = DoubleCheck.provider(StringEventBusFactory.create(serviceModule));
    this.issueEventBus = DoubleCheck.provider(IssueEventBusFactory.create(serviceModule));
    this.eventBus = DoubleCheck.provider(NetworkEventBusFactory.create(serviceModule));
    // progressBus feeds downloadTracker; issueBus, pageReadyBus and sectionReadyBus feed
    // contentDownloadManager, and stringBus feeds contentLoader, all as these single instances.
    this.progressBus = DoubleCheck.provider(ContentParserFactory.create(serviceModule));
    this.issueBus = DoubleCheck.provider(ContentDownloaderFactory.create(serviceModule));
    this.stringBus = DoubleCheck.provider(ContentIndexFactory.create(serviceModule));
    this.pageReadyBus = DoubleCheck.provider(MetadataFactory.create(serviceModule));
    this.sectionReadyBus = DoubleCheck.provider(ContentUpdaterFactory.create(serviceModule));
    this.issueModelDatabaseHelper =
        DoubleCheck.provider(IssueModelDatabaseHelperFactory.create(appModule));
    // ReaderDatabaseHelperFactory.create takes no module or provider, so this helper has no inputs
    // from the graph.
    this.readerDatabaseHelper = DoubleCheck.provider(ReaderDatabaseHelperFactory.create());
    this.retrofitProvider = DoubleCheck.provider(RemoteApiFactory.create(appModule));
    // AppModule.provideRemoteService constructs the SoapClient from the five memoized inputs, so
    // the client is made once, with the same helpers the rest of the graph holds.
    this.soapClient =
        DoubleCheck.provider(
            RemoteServiceFactory.create(
                appModule, appCore, deviceHelper, appConfig, appSettings, dateFormatHelper));
    // ApiServiceFactory.get asks retrofitProvider for a Retrofit built from the context and
    // settings, then creates the ApiService from it. Because of DoubleCheck, this Retrofit setup
    // runs once, on the first request for apiService or for anything that needs it.
    this.apiService =
        DoubleCheck.provider(ApiServiceFactory.create(retrofitProvider, appCore, appSettings));
    // The hub: statisticsManager, bookmarkRemoteSync, authManager, urlBuilder,
    // issueMenuController, contentDownloadManager and contentLoader all take this provider, so
    // they share one repository and, through it, one soapClient and one apiService.
    this.issueRepository =
        DoubleCheck.provider(
            IssueRepositoryFactory.create(
                soapClient,
                apiService,
                appSettings,
                appConfig,
                readerDatabaseHelper,
                issueModelDatabaseHelper,
                dateFormatHelper));
    // statisticsManager comes after issueRepository and fileStorage, which it takes;
    // bookmarkRemoteSync, authManager, networkMonitor and contentLoader take it in turn.
    this.statisticsManager =
        DoubleCheck.provider(
            StatisticsManagerFactory.create(
                dataModule, appCore, issueRepository, appSettings, appConfig, deviceHelper, fileStorage));
    // Assigned before authManager, whose factory takes bookmarkRemoteSync; both receive the same
    // messageBus provider and so the same bus.
    this.bookmarkRemoteSync =
        DoubleCheck.provider(
            BookmarkRemoteSyncFactory.create(
                dataModule,
                appCore,
                issueRepository,
                appSettings,
                appConfig,
                statisticsManager,
                messageBus,
                dateFormatHelper));
    this.authManager =
        DoubleCheck.provider(
            AuthManagerFactory.create(
                dataModule,
                appCore,
                issueRepository,
                statisticsManager,
                appSettings,
                appConfig,
                bookmarkRemoteSync,
                messageBus));
    // urlBuilder reads authManager, so it has to follow it.
    this.urlBuilder =
        DoubleCheck.provider(
            UrlBuilderFactory.create(
                dataModule, appCore, issueRepository, appSettings, appConfig, deviceHelper, authManager));
    this.issueParser =
        DoubleCheck.provider(IssueParserFactory.create(dataModule, deviceHelper, dateFormatHelper));
    this.remoteClient =
        DoubleCheck.provider(
            RemoteClientFactory.create(dataModule, appCore, appSettings, appConfig, fileStorage));
    this.appHook = DoubleCheck.provider(FeatureHelperFactory.create(dataModule));
    // receiptVerifier needs appHook, which FeatureHelperFactory builds from dataModule alone.
    this.receiptVerifier =
        DoubleCheck.provider(
            ReceiptVerifierFactory.create(dataModule, appCore, appConfig, deviceHelper, appHook));
    // BillingManager comes from CacheCleanerFactory, with only the module and the context.
    this.billingManager = DoubleCheck.provider(CacheCleanerFactory.create(dataModule, appCore));
    // AppModule.provideNetworkMonitor gets the eventBus singleton, so anything else given that
    // provider holds the same bus the monitor is built with.
    this.networkMonitor =
        DoubleCheck.provider(
            UtilServiceFactory.create(
                appModule, appCore, appConfig, eventBus, statisticsManager, appSettings));
    // AppModule.provideShelfLayoutMetrics builds the metrics from the context, config and
    // deviceHelper.
    this.shelfLayoutMetrics =
        DoubleCheck.provider(CacheManagerFactory.create(appModule, appCore, appConfig, deviceHelper));
    this.shelfDateHelper =
        DoubleCheck.provider(
            ShelfDateHelperFactory.create(
                appCore, appConfig, dateFormatHelper, appSettings, deviceHelper));
    // issueMenuController is built by PdfWorkerFactory from serviceModule, with the shared
    // messageBus and issueRepository.
    this.issueMenuController =
        DoubleCheck.provider(PdfWorkerFactory.create(serviceModule, messageBus, issueRepository));
    // PushNotifierFactory is created directly, with no module or inputs.
    this.pushNotifier = DoubleCheck.provider(new PushNotifierFactory());
    // AppModule.provideDownloadTracker hands the tracker the one progressBus.
    this.downloadTracker = DoubleCheck.provider(ContentLoaderFactory.create(appModule, progressBus));
    this.contentDownloadManager =
        DoubleCheck.provider(
            DownloadManagerFactory.create(
                appCore,
                issueRepository,
                issueParser,
                issueBus,
                pageReadyBus,
                sectionReadyBus,
                fileStorage));
    // contentLoader reads contentDownloadManager and downloadTracker, so it is assigned after
    // both.
    this.contentLoader =
        DoubleCheck.provider(
            LoaderFactory.create(
                appCore,
                issueRepository,
                contentDownloadManager,
                authManager,
                downloadTracker,
                stringBus,
                statisticsManager));
    // Top of the download chain. For example, the first downloadJob.get() pulls contentLoader,
    // which pulls contentDownloadManager and issueRepository, which pulls soapClient and
    // apiService. Each object is built once on that path, and a second downloadJob.get() returns
    // the stored job without touching the others.
    this.downloadJob = DoubleCheck.provider(DownloadJobFactory.create(appCore, contentLoader));
    // Left unwrapped, so the factory runs on every get(); any context it reads comes from the
    // memoized appCore.
    this.imprintWebViewClient = ImprintWebViewClientFactory.create(appCore);
    // Both fields hold the same provider object, so wrapping imprintWebViewClient in DoubleCheck
    // would also make the info dialog share its single client.
    this.infoDialogPresenter = imprintWebViewClient;
  }
}
