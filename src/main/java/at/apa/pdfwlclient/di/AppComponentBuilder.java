/*
 * Wires the app's shared objects into its handlers, parsers, jobs, services and presenters. The
 * constructor builds one AppGraph from the three modules, then initialize() wraps the graph's
 * providers into the presenter providers. Each inject method pulls objects from the graph's
 * providers at call time and hands them to the target's static injector class. PushDownloadJob is
 * the one target whose injection also builds a new object, an IssueOpenPresenter filled through
 * bindToGraph. Subcomponents made through subcomponentFactory() keep a reference to this component
 * and so share its appGraph.
 */
package at.apa.pdfwlclient.di;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.AppInjector;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;
import at.apa.pdfwlclient.data.job.DeleteIssuesJobInjector;
import at.apa.pdfwlclient.data.job.PushDownloadJob;
import at.apa.pdfwlclient.data.job.PushJobInjector;
import at.apa.pdfwlclient.data.soap.AvailableFiltersParser;
import at.apa.pdfwlclient.data.soap.AvailableIssuesHandler;
import at.apa.pdfwlclient.data.soap.AvailableIssuesHandlerInjector;
import at.apa.pdfwlclient.data.soap.BookmarkChangeTimeHandler;
import at.apa.pdfwlclient.data.soap.BookmarkChangeTimeHandlerInjector;
import at.apa.pdfwlclient.data.soap.BookmarkSyncHandler;
import at.apa.pdfwlclient.data.soap.BookmarkSyncHandlerInjector;
import at.apa.pdfwlclient.data.soap.CheckAboUserHandler;
import at.apa.pdfwlclient.data.soap.CheckAboUserHandlerInjector;
import at.apa.pdfwlclient.data.soap.ClientStatsEventParser;
import at.apa.pdfwlclient.data.soap.ClientStatsEventParserInjector;
import at.apa.pdfwlclient.data.soap.ConsumeVoucherHandler;
import at.apa.pdfwlclient.data.soap.ConsumeVoucherHandlerInjector;
import at.apa.pdfwlclient.data.soap.DashboardPkgHandler;
import at.apa.pdfwlclient.data.soap.DashboardPkgHandlerInjector;
import at.apa.pdfwlclient.data.soap.DeviceRegistrationHandler;
import at.apa.pdfwlclient.data.soap.DeviceRegistrationHandlerInjector;
import at.apa.pdfwlclient.data.soap.GetDeviceIdHandler;
import at.apa.pdfwlclient.data.soap.GetDeviceIdHandlerInjector;
import at.apa.pdfwlclient.data.soap.GetIssueVisibilityHandler;
import at.apa.pdfwlclient.data.soap.GetIssueVisibilityHandlerInjector;
import at.apa.pdfwlclient.data.soap.GrantPermissionHandler;
import at.apa.pdfwlclient.data.soap.GrantPermissionHandlerInjector;
import at.apa.pdfwlclient.data.soap.InitDataHandler;
import at.apa.pdfwlclient.data.soap.InitDataHandlerInjector;
import at.apa.pdfwlclient.data.soap.IssueDetailsHandler;
import at.apa.pdfwlclient.data.soap.IssueDetailsHandlerInjector;
import at.apa.pdfwlclient.data.soap.IssueVisibilityParser;
import at.apa.pdfwlclient.data.soap.IssueVisibilityParserInjector;
import at.apa.pdfwlclient.data.soap.LatestIssuesParser;
import at.apa.pdfwlclient.data.soap.LatestIssuesParserInjector;
import at.apa.pdfwlclient.data.soap.RevokePermissionHandler;
import at.apa.pdfwlclient.data.soap.RevokePermissionHandlerInjector;
import at.apa.pdfwlclient.data.soap.SearchArticlesHandler;
import at.apa.pdfwlclient.data.soap.SearchArticlesHandlerInjector;
import at.apa.pdfwlclient.data.soap.ServerFaultHandler;
import at.apa.pdfwlclient.data.soap.SoapRequestHolderInjector;
import at.apa.pdfwlclient.data.soap.UnregisterDeviceHandler;
import at.apa.pdfwlclient.data.soap.UnregisterDeviceHandlerInjector;
import at.apa.pdfwlclient.data.soap.UpdatePushTokenHandler;
import at.apa.pdfwlclient.data.soap.UpdatePushTokenHandlerInjector;
import at.apa.pdfwlclient.data.soap.VoucherListHandler;
import at.apa.pdfwlclient.data.soap.VoucherListHandlerInjector;
import at.apa.pdfwlclient.di2.ActivityModule;
import at.apa.pdfwlclient.di2.AppModule;
import at.apa.pdfwlclient.di2.DataModule;
import at.apa.pdfwlclient.di2.ServiceModule;
import at.apa.pdfwlclient.di2.ShelfModule;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenterFactory;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenterInjector;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.gcm.PushServiceInjector;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFactory;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardPresenter;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardPresenterFactory;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesPresenter;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesProvider;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchivePresenter;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchivePresenterFactory;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesPresenter;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesPresenterFactory;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsPresenter;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsPresenterFactory;
import at.apa.pdfwlclient.ui.settings.SettingsPresenter;
import at.apa.pdfwlclient.ui.settings.SettingsPresenter_Factory;

/**
 * The application component, written by hand in the form Dagger generates it (there is no
 * annotation processor): {@code builder().appModule(new AppModule(app)).build()}. The app-wide
 * objects live once each in {@link AppGraph}; the presenter providers below build a new presenter
 * per get(). Each inject method fills the target's fields through the target's own injector
 * class, as a generated MembersInjector would.
 */
public final class AppComponentBuilder implements AppComponent {

  /**
   * Package-private: UiComponentImpl and the activity injector read the shared providers here.
   */
  final AppGraph appGraph;

  /** The activity injector builds the data module's unscoped readers and printers from it. */
  final DataModule dataModule;

  /**
   * Assigned only in initialize(), so they stay null until the constructor has run it. They are
   * not private, so other classes in this package can read them directly.
   */
  Provider<AllIssuesPresenter> allIssuesPresenter;
  Provider<ArchivePresenter> archivePresenter;
  Provider<DashboardPresenter> dashboardPresenter;
  Provider<MyIssuesPresenter> myIssuesPresenter;
  Provider<SettingsPresenter> settingsPresenter;
  Provider<SubmutationsPresenter> submutationsPresenter;
  /**
   * Built from the statistics manager, menu helper and device helper providers only; unlike the
   * presenter providers above, it takes neither the issue repository nor any bus.
   */
  Provider<HelpDialogFragment> helpDialog;

  /**
   * The order matters: appGraph must exist before initialize() runs, because every factory call
   * there reads appGraph's fields. Calling initialize() first would throw a NullPointerException.
   */
  private AppComponentBuilder(Builder builder) {
    // Builder.build() has already rejected a missing AppModule and filled in the other two
    // modules, so the graph never receives a null module from this path.
    this.appGraph = new AppGraph(builder.appModule, builder.dataModule, builder.serviceModule);
    // The same DataModule instance is kept here and inside appGraph, so objects made later from
    // this field come from the module that also fed the graph.
    this.dataModule = builder.dataModule;
    initialize();
  }

  /**
   * The Builder's constructor is private, so this is the only way to obtain one from outside.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // initialize() calls no get(): each factory receives the graph's providers themselves, so
    // nothing is taken from the graph while the component is being built.
    this.allIssuesPresenter =
        AllIssuesProvider.create(
            appGraph.issueRepository,
            appGraph.appSettings,
            appGraph.appConfig,
            appGraph.shelfDateHelper,
            appGraph.issueModelDatabaseHelper,
            appGraph.progressBus,
            appGraph.issueBus,
            appGraph.messageBus,
            appGraph.dateFormatHelper);
    // Arguments are positional and must follow the factory's parameter order; the archive
    // presenter takes no appConfig and no issueBus.
    this.archivePresenter =
        ArchivePresenterFactory.create(
            appGraph.issueRepository,
            appGraph.appSettings,
            appGraph.shelfDateHelper,
            appGraph.dateFormatHelper,
            appGraph.issueModelDatabaseHelper,
            appGraph.progressBus,
            appGraph.messageBus);
    // The dashboard is the only presenter here that receives the remote client provider.
    this.dashboardPresenter =
        DashboardPresenterFactory.create(
            appGraph.issueRepository,
            appGraph.appSettings,
            appGraph.appConfig,
            appGraph.remoteClient,
            appGraph.messageBus,
            appGraph.progressBus,
            appGraph.issueBus);
    // The narrowest shelf presenter: repository, database helper, settings and the progress bus.
    this.myIssuesPresenter =
        MyIssuesPresenterFactory.create(
            appGraph.issueRepository,
            appGraph.issueModelDatabaseHelper,
            appGraph.appSettings,
            appGraph.progressBus);
    // Built through a differently named factory method, but it is handed the graph's providers the
    // same way as the others.
    this.settingsPresenter =
        SettingsPresenter_Factory.newInstance(
            appGraph.issueRepository,
            appGraph.appSettings,
            appGraph.dateFormatHelper,
            appGraph.appConfig,
            appGraph.deviceHelper,
            appGraph.fileStorage);
    // Needs only the repository and the progress bus.
    this.submutationsPresenter =
        SubmutationsPresenterFactory.create(appGraph.issueRepository, appGraph.progressBus);
    this.helpDialog =
        HelpDialogFactory.create(appGraph.statisticsManager, appGraph.menuHelper, appGraph.deviceHelper);
  }

  @Override
  public SubcomponentFactory subcomponentFactory() {
    // A new factory object per call; being an inner class, it carries a reference to this
    // component, and through it the shared appGraph.
    return new SubcomponentFactoryImpl();
  }

  /**
   * Fills an IssueOpenPresenter built by IssueOpenPresenterFactory.create with the graph's objects, so
   * every presenter hears the one IssueBus the downloads report on.
   */
  static IssueOpenPresenter bindToGraph(AppGraph graph, IssueOpenPresenter instance) {
    // Each setter receives the object that graph's provider returns at this moment. The same
    // instance is returned, so a caller can build, fill and pass on the presenter in one
    // expression, as inject(PushDownloadJob) does.
    IssueOpenPresenterInjector.injectSettings(instance, graph.appConfig.get());
    IssueOpenPresenterInjector.injectIssueLoader(instance, graph.issueBus.get());
    IssueOpenPresenterInjector.injectIssueEventBus(instance, graph.issueEventBus.get());
    IssueOpenPresenterInjector.injectUserSession(instance, graph.authManager.get());
    IssueOpenPresenterInjector.injectRemoteApi(instance, graph.bookmarkRemoteSync.get());
    IssueOpenPresenterInjector.injectReceiptVerifier(instance, graph.receiptVerifier.get());
    IssueOpenPresenterInjector.injectBillingManager(instance, graph.billingManager.get());
    IssueOpenPresenterInjector.injectPreferences(instance, graph.appSettings.get());
    IssueOpenPresenterInjector.injectConnectionMonitor(instance, graph.networkMonitor.get());
    IssueOpenPresenterInjector.injectAnalyticsTracker(instance, graph.statisticsManager.get());
    IssueOpenPresenterInjector.injectStorageHelper(instance, graph.fileStorage.get());
    // The download job is the last object set; the setters do not depend on one another's order.
    IssueOpenPresenterInjector.injectDownloadQueue(instance, graph.downloadJob.get());
    return instance;
  }

  @Override
  public void inject(APAWlApp app) {
    // The app receives six graph objects; the setter named setNetworkBus is given eventBus, a
    // different provider from the message, progress and issue buses the presenters use.
    AppInjector.setLocalStore(app, appGraph.appConfig.get());
    AppInjector.setNetworkMonitor(app, appGraph.networkMonitor.get());
    AppInjector.setNetworkBus(app, appGraph.eventBus.get());
    AppInjector.setDateFormatHelper(app, appGraph.dateFormatHelper.get());
    AppInjector.setBillingManager(app, appGraph.billingManager.get());
    AppInjector.setDownloadJob(app, appGraph.downloadJob.get());
  }

  /**
   * Every handler and parser inject method in this class except inject(ServerFaultHandler) sets
   * appConfig and deviceHelper. They differ only in whether appSettings, networkMonitor,
   * dateFormatHelper or, for one parser, authManager are added.
   */
  @Override
  public void inject(AvailableIssuesHandler availableIssuesHandler) {
    AvailableIssuesHandlerInjector.setSettings(availableIssuesHandler, appGraph.appConfig.get());
    AvailableIssuesHandlerInjector.setFilterStore(availableIssuesHandler, appGraph.appSettings.get());
    AvailableIssuesHandlerInjector.setNetworkInfo(availableIssuesHandler, appGraph.networkMonitor.get());
    AvailableIssuesHandlerInjector.setDeviceInfo(availableIssuesHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(UnregisterDeviceHandler unregisterDeviceHandler) {
    // Gets only the two objects every handler gets.
    UnregisterDeviceHandlerInjector.setLocalStore(unregisterDeviceHandler, appGraph.appConfig.get());
    UnregisterDeviceHandlerInjector.setDeviceInfo(unregisterDeviceHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(CheckAboUserHandler getVersionHandler) {
    // Same four objects as inject(AvailableIssuesHandler): config, settings, network monitor and
    // device helper.
    CheckAboUserHandlerInjector.setLocalStore(getVersionHandler, appGraph.appConfig.get());
    CheckAboUserHandlerInjector.setPreferences(getVersionHandler, appGraph.appSettings.get());
    CheckAboUserHandlerInjector.setNetworkInfo(getVersionHandler, appGraph.networkMonitor.get());
    CheckAboUserHandlerInjector.setDeviceInfo(getVersionHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(ConsumeVoucherHandler consumeVoucherHandler) {
    ConsumeVoucherHandlerInjector.setLocalStore(consumeVoucherHandler, appGraph.appConfig.get());
    ConsumeVoucherHandlerInjector.setDeviceInfo(consumeVoucherHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(DashboardPkgHandler dashboardPkgHandler) {
    // Gets settings but no network monitor.
    DashboardPkgHandlerInjector.setLocalStore(dashboardPkgHandler, appGraph.appConfig.get());
    DashboardPkgHandlerInjector.setPreferences(dashboardPkgHandler, appGraph.appSettings.get());
    DashboardPkgHandlerInjector.setDeviceInfo(dashboardPkgHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(GetDeviceIdHandler getDeviceIdHandler) {
    GetDeviceIdHandlerInjector.injectConfig(getDeviceIdHandler, appGraph.appConfig.get());
    GetDeviceIdHandlerInjector.injectDeviceInfo(getDeviceIdHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(InitDataHandler initDataHandler) {
    // This injector's methods use the inject prefix rather than set, but they fill the same kind
    // of fields.
    InitDataHandlerInjector.injectConfig(initDataHandler, appGraph.appConfig.get());
    InitDataHandlerInjector.injectAppSettings(initDataHandler, appGraph.appSettings.get());
    InitDataHandlerInjector.injectNetworkInfo(initDataHandler, appGraph.networkMonitor.get());
    InitDataHandlerInjector.injectDeviceInfo(initDataHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(GetIssueVisibilityHandler issueVisibilityHandler) {
    // Gets the network monitor but not the app settings.
    GetIssueVisibilityHandlerInjector.injectConfig(issueVisibilityHandler, appGraph.appConfig.get());
    GetIssueVisibilityHandlerInjector.injectNetworkInfo(issueVisibilityHandler, appGraph.networkMonitor.get());
    GetIssueVisibilityHandlerInjector.injectDeviceInfo(issueVisibilityHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(IssueDetailsHandler issueDetailsHandler) {
    // Config, settings, date formatter and device helper.
    IssueDetailsHandlerInjector.injectConfig(issueDetailsHandler, appGraph.appConfig.get());
    IssueDetailsHandlerInjector.injectAppSettings(issueDetailsHandler, appGraph.appSettings.get());
    IssueDetailsHandlerInjector.injectDateFormatter(issueDetailsHandler, appGraph.dateFormatHelper.get());
    IssueDetailsHandlerInjector.injectDeviceInfo(issueDetailsHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(BookmarkChangeTimeHandler bookmarkChangeTimeHandler) {
    BookmarkChangeTimeHandlerInjector.setSettings(bookmarkChangeTimeHandler, appGraph.appConfig.get());
    BookmarkChangeTimeHandlerInjector.setDeviceInfo(bookmarkChangeTimeHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(DeviceRegistrationHandler registerDeviceHandler) {
    DeviceRegistrationHandlerInjector.setSettings(registerDeviceHandler, appGraph.appConfig.get());
    DeviceRegistrationHandlerInjector.setDeviceInfo(registerDeviceHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(BookmarkSyncHandler bookmarkSyncHandler) {
    // The date formatter is added to the two common objects.
    BookmarkSyncHandlerInjector.setLocalStore(bookmarkSyncHandler, appGraph.appConfig.get());
    BookmarkSyncHandlerInjector.setDeviceInfo(bookmarkSyncHandler, appGraph.deviceHelper.get());
    BookmarkSyncHandlerInjector.setDateFormatter(bookmarkSyncHandler, appGraph.dateFormatHelper.get());
  }

  /**
   * The job's presenter is a new IssueOpenPresenter filled from the graph, as the shelves get it.
   */
  @Override
  public void inject(PushDownloadJob pushDownloadJob) {
    // The repository goes into the factory's create call; every other presenter dependency is then
    // set by bindToGraph. Each injection of a job therefore builds its own presenter rather than
    // sharing one.
    PushJobInjector.injectDownloadController(pushDownloadJob,
        bindToGraph(appGraph, IssueOpenPresenterFactory.create(appGraph.issueRepository.get())));
    // The progress bus is passed to the setter named injectDownloadManager.
    PushJobInjector.injectDownloadManager(pushDownloadJob, appGraph.progressBus.get());
    PushJobInjector.injectPushNotifier(pushDownloadJob, appGraph.pushNotifier.get());
    // The job also gets the push notifier and the issue database helper directly from the graph.
    PushJobInjector.injectIssueDatabase(pushDownloadJob, appGraph.issueModelDatabaseHelper.get());
  }

  @Override
  public void inject(DeleteIssuesJob deletePdfJob) {
    // Only the repository and the file storage provider's object are set; the latter goes into the
    // setter named injectSettings.
    DeleteIssuesJobInjector.injectRepository(deletePdfJob, appGraph.issueRepository.get());
    DeleteIssuesJobInjector.injectSettings(deletePdfJob, appGraph.fileStorage.get());
  }

  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
    // The push service and PushDownloadJob both take their notifier from the same graph provider,
    // pushNotifier.
    PushServiceInjector.setPushRepository(myFirebaseMessagingService, appGraph.issueRepository.get());
    PushServiceInjector.setSettingsStore(myFirebaseMessagingService, appGraph.appConfig.get());
    PushServiceInjector.setUserPreferences(myFirebaseMessagingService, appGraph.appSettings.get());
    PushServiceInjector.setPushEventTracker(myFirebaseMessagingService, appGraph.statisticsManager.get());
    PushServiceInjector.setPushNotifier(myFirebaseMessagingService, appGraph.pushNotifier.get());
  }

  @Override
  public void inject(AvailableFiltersParser availableFiltersParser) {
    // The setters come from SoapRequestHolderInjector rather than from an injector named after the
    // parser.
    SoapRequestHolderInjector.setAppConfig(availableFiltersParser, appGraph.appConfig.get());
    SoapRequestHolderInjector.setNetworkInfo(availableFiltersParser, appGraph.networkMonitor.get());
    SoapRequestHolderInjector.setDeviceInfo(availableFiltersParser, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(ClientStatsEventParser clientStatsEventParser) {
    // The only parser or handler here that also receives the auth manager.
    ClientStatsEventParserInjector.setAppConfig(clientStatsEventParser, appGraph.appConfig.get());
    ClientStatsEventParserInjector.setDeviceInfo(clientStatsEventParser, appGraph.deviceHelper.get());
    ClientStatsEventParserInjector.setDateFormatter(clientStatsEventParser, appGraph.dateFormatHelper.get());
    ClientStatsEventParserInjector.setAuthManager(clientStatsEventParser, appGraph.authManager.get());
  }

  @Override
  public void inject(IssueVisibilityParser issueVisibilityParser) {
    // Config, network monitor and device helper, the same set as the available-filters parser.
    IssueVisibilityParserInjector.setAppConfig(issueVisibilityParser, appGraph.appConfig.get());
    IssueVisibilityParserInjector.setNetworkInfo(issueVisibilityParser, appGraph.networkMonitor.get());
    IssueVisibilityParserInjector.setDeviceInfo(issueVisibilityParser, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(LatestIssuesParser latestIssuesParser) {
    // Config, device helper and date formatter.
    LatestIssuesParserInjector.setAppConfig(latestIssuesParser, appGraph.appConfig.get());
    LatestIssuesParserInjector.setDeviceInfo(latestIssuesParser, appGraph.deviceHelper.get());
    LatestIssuesParserInjector.setDateFormatter(latestIssuesParser, appGraph.dateFormatHelper.get());
  }

  @Override
  public void inject(GrantPermissionHandler grantPermissionHandler) {
    // The two common objects only, as for the revoke, push-token and voucher-list handlers below.
    GrantPermissionHandlerInjector.setSettings(grantPermissionHandler, appGraph.appConfig.get());
    GrantPermissionHandlerInjector.setDeviceInfo(grantPermissionHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(RevokePermissionHandler revokePermissionHandler) {
    RevokePermissionHandlerInjector.setSettings(revokePermissionHandler, appGraph.appConfig.get());
    RevokePermissionHandlerInjector.setDeviceInfo(revokePermissionHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(UpdatePushTokenHandler updatePushTokenHandler) {
    UpdatePushTokenHandlerInjector.setSettings(updatePushTokenHandler, appGraph.appConfig.get());
    UpdatePushTokenHandlerInjector.setDeviceInfo(updatePushTokenHandler, appGraph.deviceHelper.get());
  }

  @Override
  public void inject(SearchArticlesHandler searchArticlesHandler) {
    // Config, network monitor, date formatter and device helper.
    SearchArticlesHandlerInjector.setSettings(searchArticlesHandler, appGraph.appConfig.get());
    SearchArticlesHandlerInjector.setNetworkInfo(searchArticlesHandler, appGraph.networkMonitor.get());
    SearchArticlesHandlerInjector.setDateFormatter(searchArticlesHandler, appGraph.dateFormatHelper.get());
    SearchArticlesHandlerInjector.setDeviceInfo(searchArticlesHandler, appGraph.deviceHelper.get());
  }

  /**
   * ServerFaultHandler has no injected fields; the call is kept so every handler is handled alike.
   */
  @Override
  public void inject(ServerFaultHandler serverFaultHandler) {
  }

  @Override
  public void inject(VoucherListHandler voucherListHandler) {
    // Gets the same two objects as the permission and push-token handlers.
    VoucherListHandlerInjector.setSettings(voucherListHandler, appGraph.appConfig.get());
    VoucherListHandlerInjector.setDeviceInfo(voucherListHandler, appGraph.deviceHelper.get());
  }

  /**
   * Only appModule has a setter in this Builder, so dataModule and serviceModule are always null
   * when build() is first called and are created there.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private ServiceModule serviceModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws a NullPointerException for null, so a bad argument fails here instead
      // of at build(). A second call replaces the module set by the first.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * The application module holds the application and must be set; the two stateless modules
     * are made here when not set.
     */
    public AppComponent build() {
      // Without an AppModule the build fails at once with an IllegalStateException naming the
      // module class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Because the created modules are stored in the Builder's fields, calling build() twice on
      // one Builder reuses the same DataModule and ServiceModule for both components.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // Each call yields a new component with its own AppGraph, so the app-wide objects are single
      // only within one component.
      return new AppComponentBuilder(this);
    }
  }

  /**
   * Each call builds a new injector; the activity and shelf providers live as long as it does.
   */
  private final class SubcomponentFactoryImpl implements SubcomponentFactory {
    @Override
    public ActivityInjector createComponent(ActivityModule activityModule) {
      // The activity injector gets this component, from which it reads appGraph and dataModule,
      // plus the given ActivityModule.
      return new ActivityComponentImpl(AppComponentBuilder.this, activityModule);
    }

    @Override
    public UiMembersInjector createComponent(ShelfModule mainActivityModule) {
      // The shelf injector gets this component, from which it reads the shared providers, plus the
      // given ShelfModule.
      return new UiComponentImpl(AppComponentBuilder.this, mainActivityModule);
    }
  }
}
