/*
 * Builds the providers for one activity's object graph in the constructor, then fills injection
 * targets field by field on request. Each inject method for an activity first calls
 * injectBaseActivity and then the target's own setter class, reading app-wide values from
 * appComponent.appGraph and screen values from the provider fields. The dialog, view and
 * reader-controller targets skip injectBaseActivity. initialize must finish before any inject
 * call, because the inject methods read the provider fields it assigns. That is why it runs inside
 * the constructor.
 */
package at.apa.pdfwlclient.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.ads.InterstitialPresenterWebViewActivity;
import at.apa.pdfwlclient.ads.InterstitialPresenterWebViewActivityInjector;
import at.apa.pdfwlclient.di2.ActivityContextFactory;
import at.apa.pdfwlclient.di2.ActivityModule;
import at.apa.pdfwlclient.di2.AdsFactory;
import at.apa.pdfwlclient.di2.ArticlePrinterFactory;
import at.apa.pdfwlclient.di2.ArticleSharerFactory;
import at.apa.pdfwlclient.di2.AuthDialogFactory;
import at.apa.pdfwlclient.di2.AuthModule;
import at.apa.pdfwlclient.di2.HtmlPagerAdapterAltFactory;
import at.apa.pdfwlclient.di2.HtmlPagerAdapterFactory;
import at.apa.pdfwlclient.di2.HtmlReaderFactory;
import at.apa.pdfwlclient.di2.HtmlReaderWebViewClientAltFactory;
import at.apa.pdfwlclient.di2.HtmlReaderWebViewClientFactory;
import at.apa.pdfwlclient.di2.IssueDocumentProviderFactory;
import at.apa.pdfwlclient.di2.JavascriptInterfaceAltFactory;
import at.apa.pdfwlclient.di2.JavascriptInterfaceFactory;
import at.apa.pdfwlclient.di2.JpgReaderFactory;
import at.apa.pdfwlclient.di2.PdfGalleryAdapterFactory;
import at.apa.pdfwlclient.di2.PdfPagerAdapterFactory;
import at.apa.pdfwlclient.di2.PdfTouchListenerFactory;
import at.apa.pdfwlclient.di2.RatingDialogFactory;
import at.apa.pdfwlclient.di2.TextToSpeechReaderFactory;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenterFactory;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenterInjector;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenterFactory;
import at.apa.pdfwlclient.pdfreader.APAReaderController;
import at.apa.pdfwlclient.pdfreader.IssueDocumentProvider;
import at.apa.pdfwlclient.pdfreader.PDFPagerAdapter;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivityInjector;
import at.apa.pdfwlclient.pdfreader.PdfReaderFactory;
import at.apa.pdfwlclient.pdfreader.PdfReaderPresenter;
import at.apa.pdfwlclient.pdfreader.PdfTouchListener;
import at.apa.pdfwlclient.pdfreader.ReaderControllerSetters;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGalleryAdapter;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.BaseActivityMembersInjector;
import at.apa.pdfwlclient.ui.authdialog.AuthActivity;
import at.apa.pdfwlclient.ui.authdialog.AuthActivityInjector;
import at.apa.pdfwlclient.ui.authdialog.AuthWebViewClient;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivity;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivityInjector;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkPresenter;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkPresenter_Factory;
import at.apa.pdfwlclient.ui.htmlreader.HtmlPagerAdapter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivityInjector;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderNavigationAdapter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderPresenter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderPresenterFactory;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderWebViewClient;
import at.apa.pdfwlclient.ui.htmlreader.print.ArticlePrinter;
import at.apa.pdfwlclient.ui.htmlreader.print.PrintDialogActivity;
import at.apa.pdfwlclient.ui.htmlreader.print.PrintDialogActivityInjector;
import at.apa.pdfwlclient.ui.imprint.ImprintDialog;
import at.apa.pdfwlclient.ui.imprint.ImprintDialogInjector;
import at.apa.pdfwlclient.ui.inappwebview.InAppSimpleWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.infodialog.InfoDialogInjector;
import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.ui.jpgreader.ReaderPresenter;
import at.apa.pdfwlclient.ui.jpgreader.ReaderPresenterFactory;
import at.apa.pdfwlclient.ui.jpgreader.header.JpgReaderHeaderView;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivityInjector;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainActivityInjector;
import at.apa.pdfwlclient.ui.main.MainPresenter;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveDatePickerFragmentFactory;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFilter;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverInjector;
import at.apa.pdfwlclient.ui.ratingdialog.RatingDialog;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.search.SearchActivityInjector;
import at.apa.pdfwlclient.ui.search.SearchPresenter;
import at.apa.pdfwlclient.ui.search.SearchPresenterFactory;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivityInjector;
import at.apa.pdfwlclient.ui.sharing.FacebookSharingActivity;
import at.apa.pdfwlclient.ui.sharing.SharingActivityInjector;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowInjector;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenter;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenterFactory;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivityInjector;
import at.apa.pdfwlclient.ui.splash.SplashPresenter;
import at.apa.pdfwlclient.ui.splash.SplashPresenterFactory;
import at.apa.pdfwlclient.ui.splash.SplashWebDialogFragment;
import at.apa.pdfwlclient.ui.splash.SplashWebDialogFragmentFactory;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.ui.video.VideoActivityInjector;
import at.apa.pdfwlclient.ui.video.VideoPresenter;
import at.apa.pdfwlclient.ui.video.VideoPresenterFactory;
import at.apa.pdfwlclient.util.TextToSpeechReader;
import at.apa.pdfwlclient.util.htmlreader.ArticleSharer;
import at.apa.pdfwlclient.util.htmlreader.SynchronousJavascriptInterface;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomViewInjector;

/**
 * The activity injector: one per ActivityModule, that is per activity instance (BaseActivity
 * builds it again in every onCreate). It fills each target's fields through the target's own
 * setter class, as a generated MembersInjector would: the app-wide objects come from the parent's
 * {@link AppGraph}, the activity's own objects from ActivityModule's factories. Two objects are
 * held once per injector through DoubleCheck, because several targets of one screen must share
 * them: the PDF reader's IssueDocumentProvider (activity, pager adapter and every page
 * controller) and the ad manager (a reader's presenter loads the ads its activity shows).
 * Everything else is built anew per get().
 */
final class ActivityComponentImpl implements ActivityInjector {

  /**
   * Checked non-null in the constructor, then handed to the factories of objects bound to this
   * activity: the context, touch listener, adapters, web view clients, sharer and rating dialog.
   */
  private final ActivityModule activityModule;
  /**
   * Package-private like UiComponentImpl's: read on every injection for the app-wide providers.
   */
  final AppComponentBuilder appComponent;

  /**
   * Created fresh in initialize and shared by the ad manager factory and the login web view client
   * factory, so both use the same module instance within one injector.
   */
  private AuthModule authModule;

  /**
   * Wrapped in DoubleCheck, so every factory in this injector that takes contextProvider gets the
   * same context object.
   */
  private Provider<Context> contextProvider;
  /**
   * Passed as a Provider into the PDF and HTML presenter factories, so each presenter reaches the
   * same DoubleCheck-held manager that the activity's injectAdManager call receives.
   */
  private Provider<AdFrameworkManager> adManagerProvider;
  /**
   * Also read by PdfPagerAdapterFactory and by inject(APAReaderController), which is how the
   * adapter and the page controllers share it.
   */
  private Provider<IssueDocumentProvider> issueDocumentProvider;
  private Provider<PdfTouchListener> pdfTouchListenerProvider;
  private Provider<PDFPagerAdapter> pdfPagerAdapterProvider;
  private Provider<PageGalleryAdapter> pdfGalleryAdapterProvider;
  private Provider<PdfReaderPresenter> pdfReaderPresenterProvider;
  private Provider<HtmlReaderWebViewClient> htmlReaderWebViewClientProvider;
  private Provider<HtmlReaderWebViewClient> htmlReaderWebViewClientAltProvider;
  private Provider<SynchronousJavascriptInterface> javascriptInterfaceProvider;
  private Provider<SynchronousJavascriptInterface> javascriptInterfaceAltProvider;
  private Provider<HtmlPagerAdapter> htmlPagerAdapterProvider;
  private Provider<HtmlPagerAdapter> htmlPagerAdapterAltProvider;
  private Provider<HtmlReaderNavigationAdapter> htmlReaderNavigationAdapterProvider;
  private Provider<ArticleSharer> articleSharerProvider;
  private Provider<TextToSpeechReader> textToSpeechReaderProvider;
  private Provider<ArticlePrinter> articlePrinterProvider;
  private Provider<HtmlReaderPresenter> htmlReaderPresenterProvider;
  /**
   * Fully qualified because the imported PageGalleryAdapter is the PDF gallery's type; the JPG
   * reader has a class of the same simple name.
   */
  private Provider<at.apa.pdfwlclient.ui.jpgreader.PageGalleryAdapter> jpgPageAdapterProvider;
  private Provider<ReaderPresenter> jpgReaderPresenterProvider;
  private Provider<RatingDialog> ratingDialogProvider;
  private Provider<MainPresenter> mainPresenterProvider;
  private Provider<ArchiveFilter> archiveFilterProvider;
  private Provider<SplashPresenter> splashPresenterProvider;
  private Provider<SplashWebDialogFragment> splashWebDialogProvider;
  private Provider<BookmarkPresenter> bookmarkPresenterProvider;
  private Provider<SearchPresenter> searchPresenterProvider;
  private Provider<SlideshowPresenter> slideshowPresenterProvider;
  private Provider<VideoPresenter> videoPresenterProvider;
  private Provider<AuthWebViewClient> authWebViewClientProvider;

  /**
   * The parent builder is stored without a null check, unlike activityModule; a null one fails
   * only later, when initialize reads appComponent.appGraph.
   */
  ActivityComponentImpl(AppComponentBuilder appComponent, ActivityModule activityModule) {
    this.appComponent = appComponent;
    // A null module throws here, before initialize can hand it to any factory.
    this.activityModule = Preconditions.checkNotNull(activityModule);
    initialize();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // Order matters as in UiComponentImpl: a factory receives the provider fields as they are at
    // this point.
    final AppGraph graph = appComponent.appGraph;
    // Must exist before the AdsFactory and AuthDialogFactory calls below, which read this field.
    this.authModule = new AuthModule();
    // Assigned before every factory that takes contextProvider. If it moved below, for example,
    // IssueDocumentProviderFactory would capture a null field.
    this.contextProvider = DoubleCheck.provider(ActivityContextFactory.create(activityModule));
    // The ad manager needs only authModule and the app config, so it can be built before any of
    // the reader objects that use it.
    this.adManagerProvider = DoubleCheck.provider(AdsFactory.create(authModule, graph.appConfig));
    // Assigned before pdfPagerAdapterProvider, which takes this DoubleCheck-wrapped provider as an
    // argument.
    this.issueDocumentProvider =
        DoubleCheck.provider(
            IssueDocumentProviderFactory.create(
                activityModule,
                contextProvider,
                graph.appSettings,
                graph.appConfig,
                graph.issueRepository,
                graph.menuHelper,
                graph.deviceHelper,
                graph.fileStorage));
    // The touch listener depends only on the activity module and its context.
    this.pdfTouchListenerProvider = PdfTouchListenerFactory.create(activityModule, contextProvider);
    // Receives issueDocumentProvider itself rather than a value, so each adapter built resolves to
    // the injector's single document provider.
    this.pdfPagerAdapterProvider =
        PdfPagerAdapterFactory.create(
            activityModule, graph.appConfig, graph.statisticsManager, issueDocumentProvider);
    // The PDF page gallery's adapter, injected into PDFReaderActivity through
    // injectGalleryAdapter.
    this.pdfGalleryAdapterProvider =
        PdfGalleryAdapterFactory.create(
            activityModule, contextProvider, graph.appConfig, graph.menuHelper, graph.deviceHelper);
    // Takes adManagerProvider, so the presenter's ad manager is the same object that
    // inject(PDFReaderActivity) hands to the activity.
    this.pdfReaderPresenterProvider =
        PdfReaderFactory.create(
            graph.issueRepository,
            graph.appConfig,
            graph.appSettings,
            graph.issueModelDatabaseHelper,
            adManagerProvider,
            graph.progressBus,
            graph.pageReadyBus,
            graph.issueEventBus,
            graph.issueMenuController);
    // The HTML reader's two pagers: the plain providers build the overview's, the Alt providers
    // the article pager's, each with its own web view client and JavaScript interface.
    this.htmlReaderWebViewClientProvider =
        HtmlReaderWebViewClientFactory.create(
            activityModule, contextProvider, graph.appSettings, graph.statisticsManager);
    // Same arguments as the plain factory; any difference between the two clients lies inside the
    // two factories.
    this.htmlReaderWebViewClientAltProvider =
        HtmlReaderWebViewClientAltFactory.create(
            activityModule, contextProvider, graph.appSettings, graph.statisticsManager);
    // The plain interface goes to the overview pager's adapter, and the Alt interface to the
    // article pager's.
    this.javascriptInterfaceProvider = JavascriptInterfaceFactory.create(activityModule);
    this.javascriptInterfaceAltProvider = JavascriptInterfaceAltFactory.create(activityModule);
    // Uses the plain client and interface providers, and the Alt adapter below uses the Alt ones.
    // Swapping an argument would hand one pager the other's client or interface.
    this.htmlPagerAdapterProvider =
        HtmlPagerAdapterFactory.create(
            activityModule,
            graph.appConfig,
            graph.appSettings,
            graph.statisticsManager,
            htmlReaderWebViewClientProvider,
            javascriptInterfaceProvider,
            graph.deviceHelper,
            graph.fileStorage);
    this.htmlPagerAdapterAltProvider =
        HtmlPagerAdapterAltFactory.create(
            activityModule,
            graph.appConfig,
            graph.appSettings,
            graph.statisticsManager,
            htmlReaderWebViewClientAltProvider,
            javascriptInterfaceAltProvider,
            graph.deviceHelper,
            graph.fileStorage);
    // Builds the HTML reader's navigation adapter, which reaches the activity through
    // injectDrawerAdapter.
    this.htmlReaderNavigationAdapterProvider =
        HtmlReaderFactory.create(activityModule, contextProvider, graph.menuHelper);
    // Gets contextProvider, so the sharer uses the activity's context held by this injector.
    this.articleSharerProvider =
        ArticleSharerFactory.create(
            activityModule,
            contextProvider,
            graph.appConfig,
            graph.statisticsManager,
            graph.dateFormatHelper,
            graph.fileStorage);
    // Takes appComponent.dataModule instead of activityModule, so this factory is not given the
    // activity module.
    this.textToSpeechReaderProvider =
        TextToSpeechReaderFactory.create(appComponent.dataModule, graph.appCore, graph.appSettings);
    // Also built from the data module, together with the statistics manager and file storage.
    this.articlePrinterProvider =
        ArticlePrinterFactory.create(
            appComponent.dataModule, graph.statisticsManager, graph.fileStorage);
    // The HTML reader's presenter shares adManagerProvider with HtmlReaderActivity's
    // injectAdManager call.
    this.htmlReaderPresenterProvider =
        HtmlReaderPresenterFactory.create(
            graph.issueRepository,
            graph.appConfig,
            graph.issueParser,
            adManagerProvider,
            graph.issueEventBus,
            graph.progressBus,
            graph.sectionReadyBus,
            graph.stringBus,
            graph.issueModelDatabaseHelper,
            graph.issueMenuController,
            graph.appSettings,
            graph.dateFormatHelper);
    // JpgReaderFactory produces the JPG reader's page adapter, which is set through
    // injectPageAdapter.
    this.jpgPageAdapterProvider =
        JpgReaderFactory.create(
            activityModule,
            contextProvider,
            graph.appConfig,
            graph.deviceHelper,
            graph.menuHelper,
            graph.fileStorage);
    // The JPG reader's presenter gets no ad manager, unlike the PDF and HTML presenters.
    this.jpgReaderPresenterProvider =
        ReaderPresenterFactory.create(
            graph.issueRepository,
            graph.progressBus,
            graph.issueEventBus,
            graph.issueModelDatabaseHelper,
            graph.issueMenuController,
            graph.appSettings);
    // Used only by inject(MainActivity) through setRatingDialog.
    this.ratingDialogProvider =
        RatingDialogFactory.create(activityModule, contextProvider, graph.appSettings);
    // Fully qualified because the main presenter's factory class is not imported.
    this.mainPresenterProvider =
        at.apa.pdfwlclient.ui.main.MainPresenterFactory.create(
            graph.issueRepository, graph.messageBus);
    // The archive filter for MainActivity, built from the date format helper alone.
    this.archiveFilterProvider = ArchiveDatePickerFragmentFactory.create(graph.dateFormatHelper);
    // The splash presenter's factory receives ten graph providers, more than any other factory
    // here.
    this.splashPresenterProvider =
        SplashPresenterFactory.create(
            graph.issueRepository,
            graph.appSettings,
            graph.appConfig,
            graph.deviceHelper,
            graph.authManager,
            graph.bookmarkRemoteSync,
            graph.statisticsManager,
            graph.fileStorage,
            graph.issueParser,
            graph.remoteClient);
    // Supplies the start screen web dialog that inject(SplashActivity) sets.
    this.splashWebDialogProvider =
        SplashWebDialogFragmentFactory.create(graph.appSettings, graph.appConfig, graph.menuHelper);
    // The bookmark presenter reads both the reader and issue model database helpers from the
    // graph.
    this.bookmarkPresenterProvider =
        BookmarkPresenter_Factory.create(
            graph.issueRepository,
            graph.appConfig,
            graph.dateFormatHelper,
            graph.readerDatabaseHelper,
            graph.issueModelDatabaseHelper,
            graph.bookmarkRemoteSync,
            graph.appSettings,
            graph.statisticsManager,
            graph.progressBus,
            graph.messageBus);
    // Feeds SearchActivity through injectSearchPresenter.
    this.searchPresenterProvider =
        SearchPresenterFactory.create(
            graph.issueRepository,
            graph.appSettings,
            graph.issueModelDatabaseHelper,
            graph.dateFormatHelper,
            graph.statisticsManager,
            graph.progressBus,
            graph.stringEventBus,
            graph.messageBus,
            graph.fileStorage);
    // The slideshow presenter uses the remote client, the issue model database helper and file
    // storage.
    this.slideshowPresenterProvider =
        SlideshowPresenterFactory.create(
            graph.remoteClient, graph.issueModelDatabaseHelper, graph.fileStorage);
    // The video presenter needs only the issue model database helper.
    this.videoPresenterProvider = VideoPresenterFactory.create(graph.issueModelDatabaseHelper);
    // The login page's client starts the browser and shows its toasts from the activity.
    this.authWebViewClientProvider =
        AuthDialogFactory.create(
            authModule,
            contextProvider,
            graph.appConfig,
            graph.issueRepository,
            graph.authManager,
            graph.statisticsManager,
            graph.messageBus);
  }

  /**
   * BaseActivity's fields, filled first for every activity as a generated injector fills the
   * supertype's members before the subtype's.
   */
  private void injectBaseActivity(BaseActivity instance) {
    // Reads the four providers on each call, so every activity target gets these fields before its
    // own setters run.
    BaseActivityMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
    BaseActivityMembersInjector.injectAppPreferences(instance, appComponent.appGraph.appSettings.get());
    BaseActivityMembersInjector.injectDeviceInfo(instance, appComponent.appGraph.deviceHelper.get());
    BaseActivityMembersInjector.injectAppInfo(instance, appComponent.appGraph.appConfig.get());
  }

  /**
   * A new IssueOpenPresenter filled from the graph, as the shelves get theirs.
   */
  private IssueOpenPresenter newIssueOpenPresenter() {
    // Called afresh by inject for BookmarkActivity, SearchActivity and AuthActivity; each of those
    // activities gets the result of its own call.
    return AppComponentBuilder.bindToGraph(
        appComponent.appGraph, IssueOpenPresenterFactory.create(appComponent.appGraph.issueRepository.get()));
  }

  /**
   * Fills a DeleteIssuesPresenter just made by DeleteIssuesPresenterFactory, the way
   * UiComponentImpl fills the one of My Issues and the settings.
   */
  private DeleteIssuesPresenter injectDeleteIssuesDeps(DeleteIssuesPresenter instance) {
    // Sets three fields on the instance passed in and returns it, so the call can be nested inside
    // setDeleteIssuesPresenter.
    DeleteIssuesPresenterInjector.injectPreferences(instance, appComponent.appGraph.appSettings.get());
    DeleteIssuesPresenterInjector.injectSession(instance, appComponent.appGraph.fileStorage.get());
    DeleteIssuesPresenterInjector.injectContentManager(instance, appComponent.appGraph.downloadJob.get());
    return instance;
  }

  @Override
  public void inject(BookmarkActivity activity) {
    // Base fields are filled first, as in every activity inject method here.
    injectBaseActivity(activity);
    // bookmarkPresenterProvider.get() is called once for each injection of the activity.
    BookmarkActivityInjector.injectBookmarkPresenter(activity, bookmarkPresenterProvider.get());
    // The same object is injected through injectIssueOpenPresenter here, and through
    // injectIssueDownloader and injectSessionHelper in the search and auth activities.
    BookmarkActivityInjector.injectIssueOpenPresenter(activity, newIssueOpenPresenter());
    BookmarkActivityInjector.injectRemoteSync(activity, appComponent.appGraph.bookmarkRemoteSync.get());
    BookmarkActivityInjector.injectUrlBuilder(activity, appComponent.appGraph.urlBuilder.get());
    BookmarkActivityInjector.injectUserSettings(activity, appComponent.appGraph.appSettings.get());
    BookmarkActivityInjector.injectAuthManager(activity, appComponent.appGraph.authManager.get());
    BookmarkActivityInjector.injectAppConfig(activity, appComponent.appGraph.appConfig.get());
    BookmarkActivityInjector.injectStatisticsManager(activity, appComponent.appGraph.statisticsManager.get());
    BookmarkActivityInjector.injectReceiptVerifier(activity, appComponent.appGraph.receiptVerifier.get());
    BookmarkActivityInjector.injectMenuHelper(activity, appComponent.appGraph.menuHelper.get());
    BookmarkActivityInjector.injectBillingManager(activity, appComponent.appGraph.billingManager.get());
    BookmarkActivityInjector.injectDownloadJob(activity, appComponent.appGraph.downloadJob.get());
  }

  @Override
  public void inject(MainActivity activity) {
    injectBaseActivity(activity);
    // Main screen: presenter, rating dialog and archive filter come from this injector's
    // providers; the remaining fields come from the graph.
    MainActivityInjector.setMainPresenter(activity, mainPresenterProvider.get());
    MainActivityInjector.setSettings(activity, appComponent.appGraph.appSettings.get());
    MainActivityInjector.setAppConfig(activity, appComponent.appGraph.appConfig.get());
    MainActivityInjector.setShelfDateHelper(activity, appComponent.appGraph.shelfDateHelper.get());
    MainActivityInjector.setMessageBus(activity, appComponent.appGraph.messageBus.get());
    // The presenter is created from the issue repository and then receives preferences, session
    // and content manager before it reaches the activity.
    MainActivityInjector.setDeleteIssuesPresenter(activity, injectDeleteIssuesDeps(DeleteIssuesPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
    MainActivityInjector.setTracker(activity, appComponent.appGraph.statisticsManager.get());
    MainActivityInjector.setIssueRepository(activity, appComponent.appGraph.issueRepository.get());
    // ratingDialogProvider was built with contextProvider, so the dialog uses this activity's
    // context.
    MainActivityInjector.setRatingDialog(activity, ratingDialogProvider.get());
    MainActivityInjector.setMenuHelper(activity, appComponent.appGraph.menuHelper.get());
    MainActivityInjector.setDateFormatHelper(activity, appComponent.appGraph.dateFormatHelper.get());
    // archiveFilterProvider.get() is called once for each MainActivity injection.
    MainActivityInjector.setArchiveFilter(activity, archiveFilterProvider.get());
  }

  @Override
  public void inject(LiveContentActivity activity) {
    // Besides the base fields, only three graph objects are set.
    injectBaseActivity(activity);
    LiveContentActivityInjector.injectContentDownloader(activity, appComponent.appGraph.remoteClient.get());
    LiveContentActivityInjector.injectAuthManager(activity, appComponent.appGraph.authManager.get());
    LiveContentActivityInjector.injectStatisticsManager(activity, appComponent.appGraph.statisticsManager.get());
  }

  @Override
  public void inject(EPaperPopoverActivity activity) {
    // EPaperPopoverActivity gets the menu helper, app config and app settings after its base
    // fields.
    injectBaseActivity(activity);
    EPaperPopoverInjector.injectMenuHelper(activity, appComponent.appGraph.menuHelper.get());
    EPaperPopoverInjector.injectDataRepository(activity, appComponent.appGraph.appConfig.get());
    EPaperPopoverInjector.injectPreferences(activity, appComponent.appGraph.appSettings.get());
  }

  @Override
  public void inject(FacebookSharingActivity activity) {
    // Sharing gets app config, app settings and menu helper after the base fields.
    injectBaseActivity(activity);
    SharingActivityInjector.setPreferences(activity, appComponent.appGraph.appConfig.get());
    SharingActivityInjector.setSettings(activity, appComponent.appGraph.appSettings.get());
    SharingActivityInjector.setMenuHelper(activity, appComponent.appGraph.menuHelper.get());
  }

  @Override
  public void inject(SlideshowActivity activity) {
    // The slideshow presenter is the only value here taken from this injector's providers.
    injectBaseActivity(activity);
    SlideshowInjector.setPresenter(activity, slideshowPresenterProvider.get());
    SlideshowInjector.setPreferences(activity, appComponent.appGraph.appConfig.get());
    SlideshowInjector.setDataManager(activity, appComponent.appGraph.appSettings.get());
    SlideshowInjector.setDimensions(activity, appComponent.appGraph.menuHelper.get());
    SlideshowInjector.setFileStorage(activity, appComponent.appGraph.fileStorage.get());
  }

  @Override
  public void inject(SplashActivity activity) {
    injectBaseActivity(activity);
    // Splash is the largest activity target: a presenter and a web dialog from this injector, and
    // eleven graph values.
    SplashActivityInjector.setPresenter(activity, splashPresenterProvider.get());
    SplashActivityInjector.setSettings(activity, appComponent.appGraph.appSettings.get());
    SplashActivityInjector.setLocalStore(activity, appComponent.appGraph.appConfig.get());
    SplashActivityInjector.setRemoteService(activity, appComponent.appGraph.remoteClient.get());
    SplashActivityInjector.setDeviceInfo(activity, appComponent.appGraph.deviceHelper.get());
    SplashActivityInjector.setConfigManager(activity, appComponent.appGraph.statisticsManager.get());
    SplashActivityInjector.setReceiptVerifier(activity, appComponent.appGraph.receiptVerifier.get());
    SplashActivityInjector.setDeviceStore(activity, appComponent.appGraph.appConfig.get());
    SplashActivityInjector.setStartScreenWebView(activity, splashWebDialogProvider.get());
    SplashActivityInjector.setTimeUtil(activity, appComponent.appGraph.dateFormatHelper.get());
    SplashActivityInjector.setMenuHelper(activity, appComponent.appGraph.menuHelper.get());
    SplashActivityInjector.setFileStorage(activity, appComponent.appGraph.fileStorage.get());
    SplashActivityInjector.setBookmarkRemoteSync(activity, appComponent.appGraph.bookmarkRemoteSync.get());
  }

  /**
   * The activity, its pager adapter and (through inject(APAReaderController)) every page
   * controller get this injector's one IssueDocumentProvider; the presenter and the activity its
   * one ad manager.
   */
  @Override
  public void inject(PDFReaderActivity pdfReaderActivity) {
    // Base fields are filled first, then the PDF reader's own fields in the order below.
    injectBaseActivity(pdfReaderActivity);
    PDFReaderActivityInjector.injectLocalStore(pdfReaderActivity, appComponent.appGraph.appSettings.get());
    PDFReaderActivityInjector.injectTouchListener(pdfReaderActivity, pdfTouchListenerProvider.get());
    PDFReaderActivityInjector.injectIssueEventBus(pdfReaderActivity, appComponent.appGraph.issueEventBus.get());
    PDFReaderActivityInjector.injectRemoteService(pdfReaderActivity, appComponent.appGraph.soapClient.get());
    PDFReaderActivityInjector.injectDownloadJob(pdfReaderActivity, appComponent.appGraph.downloadJob.get());
    PDFReaderActivityInjector.injectDataManager(pdfReaderActivity, appComponent.appGraph.issueRepository.get());
    PDFReaderActivityInjector.injectSettings(pdfReaderActivity, appComponent.appGraph.appConfig.get());
    // Same DoubleCheck-held manager that pdfReaderPresenterProvider's presenter received.
    PDFReaderActivityInjector.injectAdManager(pdfReaderActivity, adManagerProvider.get());
    PDFReaderActivityInjector.injectPathHelper(pdfReaderActivity, appComponent.appGraph.fileStorage.get());
    PDFReaderActivityInjector.injectScreenInfo(pdfReaderActivity, appComponent.appGraph.deviceHelper.get());
    PDFReaderActivityInjector.injectAnalyticsTracker(pdfReaderActivity, appComponent.appGraph.statisticsManager.get());
    // helpDialog is read from appComponent directly, not from appGraph; the HTML and JPG readers
    // use it the same way.
    PDFReaderActivityInjector.injectHelpDialogFragment(pdfReaderActivity, appComponent.helpDialog.get());
    PDFReaderActivityInjector.injectMenuHelper(pdfReaderActivity, appComponent.appGraph.menuHelper.get());
    PDFReaderActivityInjector.injectGalleryAdapter(pdfReaderActivity, pdfGalleryAdapterProvider.get());
    // The adapter comes from PdfPagerAdapterFactory with issueDocumentProvider, so it holds the
    // same document provider as the activity's injectDocumentManager below.
    PDFReaderActivityInjector.injectPagerAdapter(pdfReaderActivity, pdfPagerAdapterProvider.get());
    PDFReaderActivityInjector.injectPresenter(pdfReaderActivity, pdfReaderPresenterProvider.get());
    // issueDocumentProvider.get() returns the DoubleCheck-held instance, shared with the pager
    // adapter and with every APAReaderController injected here.
    PDFReaderActivityInjector.injectDocumentManager(pdfReaderActivity, issueDocumentProvider.get());
  }

  @Override
  public void inject(HtmlReaderActivity htmlReaderActivity) {
    injectBaseActivity(htmlReaderActivity);
    // The HTML presenter from this injector shares its ad manager with the activity's
    // injectAdManager call below.
    HtmlReaderActivityInjector.injectPresenter(htmlReaderActivity, htmlReaderPresenterProvider.get());
    HtmlReaderActivityInjector.injectAppSettings(htmlReaderActivity, appComponent.appGraph.appSettings.get());
    HtmlReaderActivityInjector.injectNewsItemRepository(htmlReaderActivity, appComponent.appGraph.issueRepository.get());
    HtmlReaderActivityInjector.injectRemoteService(htmlReaderActivity, appComponent.appGraph.remoteClient.get());
    HtmlReaderActivityInjector.injectEventTracker(htmlReaderActivity, appComponent.appGraph.statisticsManager.get());
    HtmlReaderActivityInjector.injectHelpDialogFragment(htmlReaderActivity, appComponent.helpDialog.get());
    HtmlReaderActivityInjector.injectArticleSharer(htmlReaderActivity, articleSharerProvider.get());
    HtmlReaderActivityInjector.injectBookmarkSyncManager(htmlReaderActivity, appComponent.appGraph.bookmarkRemoteSync.get());
    HtmlReaderActivityInjector.injectSettingsStore(htmlReaderActivity, appComponent.appGraph.appConfig.get());
    HtmlReaderActivityInjector.injectIssueEventBus(htmlReaderActivity, appComponent.appGraph.issueEventBus.get());
    HtmlReaderActivityInjector.injectStringEventBus(htmlReaderActivity, appComponent.appGraph.stringEventBus.get());
    // Same DoubleCheck-held manager as the HTML presenter.
    HtmlReaderActivityInjector.injectAdManager(htmlReaderActivity, adManagerProvider.get());
    HtmlReaderActivityInjector.injectTtsManager(htmlReaderActivity, textToSpeechReaderProvider.get());
    HtmlReaderActivityInjector.injectMenuHelper(htmlReaderActivity, appComponent.appGraph.menuHelper.get());
    HtmlReaderActivityInjector.injectPrintHelper(htmlReaderActivity, articlePrinterProvider.get());
    // The overview pager's adapter, built on the plain client and JavaScript interface providers.
    HtmlReaderActivityInjector.injectOverviewAdapter(htmlReaderActivity, htmlPagerAdapterProvider.get());
    // The article pager's adapter, built on the Alt providers.
    HtmlReaderActivityInjector.injectArticleAdapter(htmlReaderActivity, htmlPagerAdapterAltProvider.get());
    // The navigation adapter from HtmlReaderFactory.
    HtmlReaderActivityInjector.injectDrawerAdapter(htmlReaderActivity, htmlReaderNavigationAdapterProvider.get());
    HtmlReaderActivityInjector.injectDeviceHelper(htmlReaderActivity, appComponent.appGraph.deviceHelper.get());
    HtmlReaderActivityInjector.injectFileStorage(htmlReaderActivity, appComponent.appGraph.fileStorage.get());
    HtmlReaderActivityInjector.injectDownloadJob(htmlReaderActivity, appComponent.appGraph.downloadJob.get());
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    // SearchActivity mixes one presenter from this injector, a fresh IssueOpenPresenter and graph
    // values.
    injectBaseActivity(searchActivity);
    SearchActivityInjector.injectDateFormatHelper(searchActivity, appComponent.appGraph.dateFormatHelper.get());
    SearchActivityInjector.injectSettings(searchActivity, appComponent.appGraph.appConfig.get());
    SearchActivityInjector.injectSearchPresenter(searchActivity, searchPresenterProvider.get());
    SearchActivityInjector.injectIssueDownloader(searchActivity, newIssueOpenPresenter());
    SearchActivityInjector.injectAuthRequestFactory(searchActivity, appComponent.appGraph.urlBuilder.get());
    SearchActivityInjector.injectPreferences(searchActivity, appComponent.appGraph.appSettings.get());
    SearchActivityInjector.injectResourceHelper(searchActivity, appComponent.appGraph.statisticsManager.get());
    SearchActivityInjector.injectIssueActionHelper(searchActivity, appComponent.appGraph.receiptVerifier.get());
    SearchActivityInjector.injectToolbarHelper(searchActivity, appComponent.appGraph.menuHelper.get());
    SearchActivityInjector.injectIssueOpener(searchActivity, appComponent.appGraph.billingManager.get());
    SearchActivityInjector.injectDownloadController(searchActivity, appComponent.appGraph.downloadJob.get());
  }

  @Override
  public void inject(AuthActivity authActivity) {
    // The web view client comes from AuthDialogFactory, which was built with this injector's
    // authModule and context.
    injectBaseActivity(authActivity);
    AuthActivityInjector.injectWebViewClient(authActivity, authWebViewClientProvider.get());
    AuthActivityInjector.injectMenuHelper(authActivity, appComponent.appGraph.menuHelper.get());
    AuthActivityInjector.injectDataStore(authActivity, appComponent.appGraph.appSettings.get());
    AuthActivityInjector.injectSessionHelper(authActivity, newIssueOpenPresenter());
    AuthActivityInjector.injectBillingClient(authActivity, appComponent.appGraph.billingManager.get());
  }

  @Override
  public void inject(VideoActivity videoActivity) {
    // VideoActivity's presenter comes from videoPresenterProvider; the other three values come
    // from the graph.
    injectBaseActivity(videoActivity);
    VideoActivityInjector.setSettings(videoActivity, appComponent.appGraph.appConfig.get());
    VideoActivityInjector.setUserPrefs(videoActivity, appComponent.appGraph.appSettings.get());
    VideoActivityInjector.setTracker(videoActivity, appComponent.appGraph.menuHelper.get());
    VideoActivityInjector.setPresenter(videoActivity, videoPresenterProvider.get());
  }

  @Override
  public void inject(PreferenceActivity preferenceActivity) {
    // PreferenceActivity receives only graph values after its base fields.
    injectBaseActivity(preferenceActivity);
    PreferenceActivityInjector.injectLocalStore(preferenceActivity, appComponent.appGraph.appConfig.get());
    PreferenceActivityInjector.injectPreferences(preferenceActivity, appComponent.appGraph.appSettings.get());
    PreferenceActivityInjector.injectScreenLockHelper(preferenceActivity, appComponent.appGraph.menuHelper.get());
    PreferenceActivityInjector.injectAppFeatures(preferenceActivity, appComponent.appGraph.statisticsManager.get());
  }

  /**
   * Serves both JPG viewers (tablet and phone) through their common base type.
   */
  @Override
  public void inject(BaseJPGViewerActivity jpgReaderActivity) {
    injectBaseActivity(jpgReaderActivity);
    // Fully qualified because this class implements the di package's ActivityInjector; the JPG
    // reader's setter class has the same simple name.
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectPresenter(jpgReaderActivity, jpgReaderPresenterProvider.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectAppConfig(jpgReaderActivity, appComponent.appGraph.appConfig.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectIssueRepository(jpgReaderActivity, appComponent.appGraph.issueRepository.get());
    // appConfig is read for both injectAppConfig and injectBackupStore.
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectBackupStore(jpgReaderActivity, appComponent.appGraph.appConfig.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectMenuHelper(jpgReaderActivity, appComponent.appGraph.menuHelper.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectAppSettings(jpgReaderActivity, appComponent.appGraph.appSettings.get());
    // The page adapter built by JpgReaderFactory with this activity's context.
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectPageAdapter(jpgReaderActivity, jpgPageAdapterProvider.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectDeviceHelper(jpgReaderActivity, appComponent.appGraph.deviceHelper.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectStatisticsManager(jpgReaderActivity, appComponent.appGraph.statisticsManager.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectHelpDialog(jpgReaderActivity, appComponent.helpDialog.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectIssueBus(jpgReaderActivity, appComponent.appGraph.issueEventBus.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectFileStorage(jpgReaderActivity, appComponent.appGraph.fileStorage.get());
    at.apa.pdfwlclient.ui.jpgreader.ActivityInjector.injectContentLoader(jpgReaderActivity, appComponent.appGraph.downloadJob.get());
  }

  @Override
  public void inject(InfoDialog infoDialog) {
    // No injectBaseActivity here. The two inject overloads of InfoDialogInjector are told apart by
    // their argument types.
    InfoDialogInjector.inject(infoDialog, appComponent.appGraph.statisticsManager.get());
    InfoDialogInjector.inject(infoDialog, appComponent.appGraph.infoDialogPresenter.get());
  }

  @Override
  public void inject(ImprintDialog imprintDialog) {
    // The imprint dialog gets only its web view client from the graph, with no base injection.
    ImprintDialogInjector.injectWebViewClient(imprintDialog, appComponent.appGraph.imprintWebViewClient.get());
  }

  @Override
  public void inject(PrintDialogActivity printDialogActivity) {
    injectBaseActivity(printDialogActivity);
    // Base fields plus the menu helper only.
    PrintDialogActivityInjector.injectComponent(printDialogActivity, appComponent.appGraph.menuHelper.get());
  }

  /**
   * The web view screens have no fields of their own: only BaseActivity's are filled.
   */
  @Override
  public void inject(InAppWebViewActivity iwActivityInjector) {
    injectBaseActivity(iwActivityInjector);
  }

  @Override
  public void inject(InAppSimpleWebViewActivity iwActivityInjector) {
    // Like the in-app web view activity above, only injectBaseActivity runs.
    injectBaseActivity(iwActivityInjector);
  }

  @Override
  public void inject(ImageZoomView imageZoomView) {
    // ImageZoomView is not passed to injectBaseActivity; it receives the same pageReadyBus
    // provider that the PDF presenter's factory was given.
    ImageZoomViewInjector.setSettings(imageZoomView, appComponent.appGraph.appSettings.get());
    ImageZoomViewInjector.setAppConfig(imageZoomView, appComponent.appGraph.appConfig.get());
    ImageZoomViewInjector.setPageReadyBus(imageZoomView, appComponent.appGraph.pageReadyBus.get());
    ImageZoomViewInjector.setDeviceHelper(imageZoomView, appComponent.appGraph.deviceHelper.get());
    ImageZoomViewInjector.setMenuHelper(imageZoomView, appComponent.appGraph.menuHelper.get());
    ImageZoomViewInjector.setFileStorage(imageZoomView, appComponent.appGraph.fileStorage.get());
  }

  @Override
  public void inject(InterstitialPresenterWebViewActivity interstitialPresenterWebViewActivity) {
    injectBaseActivity(interstitialPresenterWebViewActivity);
    // The interstitial ad activity gets app config, app settings and menu helper after its base
    // fields.
    InterstitialPresenterWebViewActivityInjector.setAppConfig(interstitialPresenterWebViewActivity, appComponent.appGraph.appConfig.get());
    InterstitialPresenterWebViewActivityInjector.setDataStore(interstitialPresenterWebViewActivity, appComponent.appGraph.appSettings.get());
    InterstitialPresenterWebViewActivityInjector.setMenuHelper(interstitialPresenterWebViewActivity, appComponent.appGraph.menuHelper.get());
  }

  /**
   * The header line has no injected fields; the call is kept so every listed type is handled.
   */
  @Override
  public void inject(JpgReaderHeaderView jpgReaderHeaderView) {
  }

  @Override
  public void inject(APAReaderController apaReaderController) {
    // Returns this injector's single document provider, so controllers injected through one PDF
    // reader share it with that reader; another activity's injector holds its own.
    ReaderControllerSetters.setChapterList(apaReaderController, issueDocumentProvider.get());
    // The remaining controller fields come from the graph on each call.
    ReaderControllerSetters.setZoomLimits(apaReaderController, appComponent.appGraph.deviceHelper.get());
    ReaderControllerSetters.setLocalStore(apaReaderController, appComponent.appGraph.appConfig.get());
    ReaderControllerSetters.setDataStore(apaReaderController, appComponent.appGraph.appSettings.get());
    ReaderControllerSetters.setTouchHelper(apaReaderController, appComponent.appGraph.menuHelper.get());
    ReaderControllerSetters.setPageSource(apaReaderController, appComponent.appGraph.statisticsManager.get());
  }
}
