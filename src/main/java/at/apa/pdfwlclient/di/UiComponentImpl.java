/*
 * Fills the fields of shelf, dashboard, settings and help screens with their dependencies, drawing
 * mostly on the providers held in the AppComponentBuilder's appGraph. The constructor wires a
 * handful of UI-level providers once, each wrapped in Dagger's DoubleCheck, so one instance is
 * made on the first get() and then reused by every later injection through this same component.
 * Each public inject overload hands off to a private helper, which pushes values into the target
 * through static setter helpers, one dependency per call. Info dialogs, submutations dialogs,
 * imprint dialogs and delete-issues presenters created inside these helpers are new on every call,
 * and each is filled by its own private helper before it is handed to the target.
 */
package at.apa.pdfwlclient.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenterFactory;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenterInjector;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenterFactory;
import at.apa.pdfwlclient.di2.ContextFactory;
import at.apa.pdfwlclient.di2.DashboardFactory;
import at.apa.pdfwlclient.di2.IssueAdapterFactory;
import at.apa.pdfwlclient.di2.MyIssuesFactory;
import at.apa.pdfwlclient.di2.ShelfFactory;
import at.apa.pdfwlclient.di2.ShelfModule;
import at.apa.pdfwlclient.di2.SubmutationsDialogFactory;
import at.apa.pdfwlclient.ui.BaseFragmentMembersInjector;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogMembersInjector;
import at.apa.pdfwlclient.ui.helpdialog.HelpToolbarFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpToolbarFragmentInjector;
import at.apa.pdfwlclient.ui.helpdialog.HelpTouchFragment;
import at.apa.pdfwlclient.ui.imprint.ImprintDialog;
import at.apa.pdfwlclient.ui.imprint.ImprintDialogFactory;
import at.apa.pdfwlclient.ui.imprint.ImprintDialogInjector;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.infodialog.InfoDialogFactory;
import at.apa.pdfwlclient.ui.infodialog.InfoDialogInjector;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardWebViewClient;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragmentInjector;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFragment;
import at.apa.pdfwlclient.ui.main.shelf.archive.ArchiveFragmentMembersInjector;
import at.apa.pdfwlclient.ui.main.shelf.myissues.IssueListItem;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.main.shelf.myissues.MyIssuesFragmentInjector;
import at.apa.pdfwlclient.ui.main.shelf.webview.ShelfWebViewClient;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialogInjector;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialogProvider;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsAdapter;
import at.apa.pdfwlclient.ui.settings.SettingsFragment;
import at.apa.pdfwlclient.ui.settings.SettingsFragmentInjector;

/**
 * Implements all nine inject overloads of UiMembersInjector; the provider caches built in
 * initialize() belong to one instance, so a second instance would build and cache its own objects.
 */
final class UiComponentImpl implements UiMembersInjector {

  /**
   * Passed as the first argument to every factory in initialize(); checked in the constructor, so
   * a null module fails at construction with a NullPointerException.
   */
  private final ShelfModule moduleInstance;
  /**
   * Parent component; its appGraph providers feed both the factories built in initialize() and the
   * per-call get() lookups in the inject helpers, and it also supplies the screen presenters and
   * the help dialog.
   */
  final AppComponentBuilder appComponent;
// Providers for use in injection methods
  private Provider<Context> contextProvider;
  /**
   * Yields a ShelfWebViewClient; the same cached object is passed into the issue adapter factory
   * and set as both the banner and the promo client on AllIssuesFragment.
   */
  private Provider<ShelfWebViewClient> shelfPresenterProvider;
  /**
   * One cached IssueAdapter, handed by this component to the AllIssues, MyIssues and Archive
   * fragments alike.
   */
  private Provider<IssueAdapter> issueAdapterProvider;
  /**
   * Cached adapter set on every ShelfSubmutationsDialog this component fills, including the
   * dialogs created inside the AllIssues and Archive helpers.
   */
  private Provider<SubmutationsAdapter> submutationsAdapterProvider;
  /**
   * Cached DashboardWebViewClient, used only as the dashboard loader of DashboardFragment.
   */
  private Provider<DashboardWebViewClient> dashboardWebViewClientProvider;
  /**
   * Cached IssueListItem, used only by MyIssuesFragment.
   */
  private Provider<IssueListItem> issueListItemProvider;

  /**
   * Both fields must be set before initialize() runs, because it reads moduleInstance and
   * appComponent.appGraph; appComponent itself is not checked, so a null parent fails inside
   * initialize() when appGraph is dereferenced.
   */
  UiComponentImpl(AppComponentBuilder appComponent, ShelfModule moduleInstance) {
    this.appComponent = appComponent;
    this.moduleInstance = Preconditions.checkNotNull(moduleInstance);
    initialize();
  }

  /**
   * Only wraps factories: DoubleCheck defers calling get() on each wrapped factory until the first
   * get() on the wrapper. Order matters, since each factory receives a field's current value:
   * contextProvider must be assigned before ShelfFactory and IssueAdapterFactory get it, and
   * shelfPresenterProvider before IssueAdapterFactory gets it, or they would receive null.
   */
  private void initialize() {
    contextProvider = DoubleCheck.provider(ContextFactory.create(moduleInstance));
    // Context comes through contextProvider rather than straight from the module, so the shelf
    // client and the issue adapter are given the same cached Context.
    this.shelfPresenterProvider =
        DoubleCheck
            .provider(
                ShelfFactory.create(
                    moduleInstance, contextProvider, appComponent.appGraph.appConfig, appComponent.appGraph.authManager
                )
            );
    // Receives shelfPresenterProvider itself rather than its value, so the adapter's factory
    // decides when the shelf client is resolved, and it resolves to the same cached client the
    // fragments get.
    this.issueAdapterProvider =
        DoubleCheck
            .provider(
                IssueAdapterFactory.create(
                    moduleInstance,
                    contextProvider,
                    appComponent.appGraph.appSettings,
                    appComponent.appGraph.appConfig,
                    appComponent.appGraph.shelfDateHelper,
                    appComponent.appGraph.shelfLayoutMetrics,
                    appComponent.appGraph.menuHelper,
                    appComponent.appGraph.deviceHelper,
                    appComponent.appGraph.dateFormatHelper,
                    shelfPresenterProvider,
                    appComponent.appGraph.urlBuilder,
                    appComponent.appGraph.issueRepository,
                    appComponent.appGraph.fileStorage
                )
            );
    // Builds the SubmutationsAdapter without any Context provider, unlike the shelf adapter above;
    // its remaining inputs are appGraph providers.
    this.submutationsAdapterProvider =
        DoubleCheck
            .provider(
                SubmutationsDialogFactory.create(
                    moduleInstance,
                    appComponent.appGraph.appCore,
                    appComponent.appGraph.appSettings,
                    appComponent.appGraph.appConfig,
                    appComponent.appGraph.remoteClient,
                    appComponent.appGraph.shelfLayoutMetrics,
                    appComponent.appGraph.menuHelper,
                    appComponent.appGraph.deviceHelper,
                    appComponent.appGraph.dateFormatHelper,
                    appComponent.appGraph.issueRepository,
                    appComponent.appGraph.fileStorage
                 )
            );
    this.dashboardWebViewClientProvider =
        DoubleCheck
            .provider(
                DashboardFactory.create(
                    moduleInstance,
                    appComponent.appGraph.authManager,
                    appComponent.appGraph.appSettings,
                    appComponent.appGraph.appConfig,
                    appComponent.appGraph.fileStorage
                    )
            );

    // Needs only the module and the menu helper, so it does not depend on any provider built
    // earlier in this method.
    this.issueListItemProvider =
            DoubleCheck
                    .provider(
                            MyIssuesFactory.create(
                                    moduleInstance,
                                    appComponent.appGraph.menuHelper
                            )
                    );
  }

  /**
   * Each public overload delegates to a private helper and drops its return value; the helpers
   * return their argument only so that nested calls can create, fill and pass an object in one
   * expression.
   */
  @Override
  public void inject(AllIssuesFragment target) {
    injectAllIssuesFragmentDeps(target);
  }

  @Override
  public void inject(HelpDialogFragment target) {
    injectHelpDialogDeps(target);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {
    injectDashboardFragmentDeps(dashboardFragment);
  }

  @Override
  public void inject(MyIssuesFragment myIssuesFragment) {
    injectMyIssuesFragmentDeps(myIssuesFragment);
  }

  @Override public void inject(ArchiveFragment archiveFragment) {
    injectArchiveFragmentDeps(archiveFragment);
  }

  @Override public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragmentDeps(settingsFragment);
  }

  @Override public void inject(HelpToolbarFragment helpToolbarFragment) {
    injectHelpToolbarFragmentDeps(helpToolbarFragment);
  }

  @Override public void inject(HelpTouchFragment helpTouchFragment) {
    injectHelpTouchFragmentDeps(helpTouchFragment);
  }

  /**
   * Fills a dialog the caller already created, using the same steps as the dialogs built inside
   * the AllIssues and Archive helpers.
   */
  @Override public void inject(ShelfSubmutationsDialog shelfSubmutationsDialog) {
    injectSubmutationsDialog(shelfSubmutationsDialog);
  }

  /**
   * The presenter is resolved from the parent component and the adapter from this component's
   * cached provider, so every dialog filled here gets the same adapter object.
   */
  private ShelfSubmutationsDialog injectSubmutationsDialog(ShelfSubmutationsDialog instance) {
    ShelfSubmutationsDialogInjector.setPresenter(instance, appComponent.submutationsPresenter.get());
    ShelfSubmutationsDialogInjector.setDataManager(instance, appComponent.appGraph.appConfig.get());
    ShelfSubmutationsDialogInjector.setAdapter(instance, submutationsAdapterProvider.get());
    ShelfSubmutationsDialogInjector.setTracker(instance, appComponent.appGraph.statisticsManager.get());
    ShelfSubmutationsDialogInjector.setMenuHelper(instance, appComponent.appGraph.menuHelper.get());
    ShelfSubmutationsDialogInjector.setDateFormatter(instance, appComponent.appGraph.dateFormatHelper.get());
    return instance;
  }

  /**
   * Both lines call the overloaded InfoDialogInjector.inject, and Java picks each overload from
   * the static type of the second argument: first the statistics manager, then the presenter.
   */
  private InfoDialog injectInfoDialog(InfoDialog instance) {
    InfoDialogInjector.inject(instance, appComponent.appGraph.statisticsManager.get());
    InfoDialogInjector.inject(instance, appComponent.appGraph.infoDialogPresenter.get());
    return instance;
  }

  /**
   * Sets the event bus through the shared base-fragment injector before the fragment's own fields,
   * as the dashboard, my-issues, archive and help fragment helpers also do.
   */
  private AllIssuesFragment injectAllIssuesFragmentDeps(AllIssuesFragment instance) {
      BaseFragmentMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
      AllIssuesFragmentInjector.setPresenter(instance, appComponent.allIssuesPresenter.get());
      // IssueOpenPresenterFactory.create is called again on every injection. Unlike the fields filled
      // in initialize(), no provider here keeps its result between fragments.
      AllIssuesFragmentInjector.setIssueOpenPresenter(instance, AppComponentBuilder.bindToGraph(appComponent.appGraph, IssueOpenPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
      AllIssuesFragmentInjector.setAdapter(instance, issueAdapterProvider.get());
      // A new submutations dialog is created and filled for each AllIssuesFragment injection; only
      // its adapter is shared with other dialogs.
      AllIssuesFragmentInjector.setSubmutationsDialog(instance, injectSubmutationsDialog(ShelfSubmutationsDialogProvider.newInstance()));
      // Banner and promo clients both come from the cached provider, so they are one and the same
      // ShelfWebViewClient object.
      AllIssuesFragmentInjector.setBannerWebViewClient(instance, shelfPresenterProvider.get());
      AllIssuesFragmentInjector.setPromoWebViewClient(instance, shelfPresenterProvider.get());
      AllIssuesFragmentInjector.setUrlBuilder(instance, appComponent.appGraph.urlBuilder.get());
      AllIssuesFragmentInjector.setHelpDialog(instance, appComponent.helpDialog.get());
      // A fresh InfoDialog per fragment, filled with its tracker and presenter before it is set.
      AllIssuesFragmentInjector.setInfoDialog(instance, injectInfoDialog(InfoDialogFactory.newInstance()));
      AllIssuesFragmentInjector.setStatisticsManager(instance, appComponent.appGraph.statisticsManager.get());
      AllIssuesFragmentInjector.setAppConfig(instance, appComponent.appGraph.appConfig.get());
      AllIssuesFragmentInjector.setAppSettings(instance, appComponent.appGraph.appSettings.get());
      AllIssuesFragmentInjector.setAuthManager(instance, appComponent.appGraph.authManager.get());
      AllIssuesFragmentInjector.setReceiptVerifier(instance, appComponent.appGraph.receiptVerifier.get());
      AllIssuesFragmentInjector.setLayoutMetrics(instance, appComponent.appGraph.shelfLayoutMetrics.get());
      AllIssuesFragmentInjector.setMenuHelper(instance, appComponent.appGraph.menuHelper.get());
      AllIssuesFragmentInjector.setDeviceHelper(instance, appComponent.appGraph.deviceHelper.get());
      AllIssuesFragmentInjector.setDateFormatHelper(instance, appComponent.appGraph.dateFormatHelper.get());
      AllIssuesFragmentInjector.setBillingManager(instance, appComponent.appGraph.billingManager.get());
      AllIssuesFragmentInjector.setDownloadJob(instance, appComponent.appGraph.downloadJob.get());
      return instance;
  }

  /**
   * Sets no event bus, only the statistics manager, menu helper and device helper.
   */
  private HelpDialogFragment injectHelpDialogDeps(HelpDialogFragment instance) {
    HelpDialogMembersInjector.injectContextualHelpTracker(instance, appComponent.appGraph.statisticsManager.get());
    HelpDialogMembersInjector.injectPlatformUtils(instance, appComponent.appGraph.menuHelper.get());
    HelpDialogMembersInjector.injectDeviceInfo(instance, appComponent.appGraph.deviceHelper.get());
    return instance;
  }

  /**
   * Follows the AllIssues order of event bus, presenter and loader, then adds graph-wide helpers;
   * no issue adapter or submutations dialog is set on the dashboard, but file storage is.
   */
  private DashboardFragment injectDashboardFragmentDeps(DashboardFragment instance) {
      BaseFragmentMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
      DashboardFieldInjector.injectPresenter(instance, appComponent.dashboardPresenter.get());
      DashboardFieldInjector.injectDashboardLoader(instance, dashboardWebViewClientProvider.get());
      DashboardFieldInjector.injectIssueOpenPresenter(instance, AppComponentBuilder.bindToGraph(appComponent.appGraph, IssueOpenPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
      DashboardFieldInjector.injectUrlBuilder(instance, appComponent.appGraph.urlBuilder.get());
      DashboardFieldInjector.injectDateFormatHelper(instance, appComponent.appGraph.dateFormatHelper.get());
      DashboardFieldInjector.injectAppSettings(instance, appComponent.appGraph.appSettings.get());
      DashboardFieldInjector.injectStatisticsManager(instance, appComponent.appGraph.statisticsManager.get());
      DashboardFieldInjector.injectHelpDialog(instance, appComponent.helpDialog.get());
      DashboardFieldInjector.injectAppConfig(instance, appComponent.appGraph.appConfig.get());
      DashboardFieldInjector.injectAuthManager(instance, appComponent.appGraph.authManager.get());
      DashboardFieldInjector.injectInfoDialog(instance, injectInfoDialog(InfoDialogFactory.newInstance()));
      DashboardFieldInjector.injectReceiptVerifier(instance, appComponent.appGraph.receiptVerifier.get());
      DashboardFieldInjector.injectMenuHelper(instance, appComponent.appGraph.menuHelper.get());
      DashboardFieldInjector.injectDeviceHelper(instance, appComponent.appGraph.deviceHelper.get());
      DashboardFieldInjector.injectFileStorage(instance, appComponent.appGraph.fileStorage.get());
      DashboardFieldInjector.injectBillingManager(instance, appComponent.appGraph.billingManager.get());
      DashboardFieldInjector.injectDownloadJob(instance, appComponent.appGraph.downloadJob.get());
    return instance;
  }

  /**
   * Takes a presenter the caller has just built from the issue repository and gives it settings,
   * file storage and download job. It is called by the MyIssues and Settings helpers, each with
   * its own new presenter.
   */
  private DeleteIssuesPresenter injectDeleteIssuesDeps(DeleteIssuesPresenter instance) {
    DeleteIssuesPresenterInjector.injectPreferences(instance, appComponent.appGraph.appSettings.get());
    DeleteIssuesPresenterInjector.injectSession(instance, appComponent.appGraph.fileStorage.get());
    DeleteIssuesPresenterInjector.injectContentManager(instance, appComponent.appGraph.downloadJob.get());
    return instance;
  }

  /**
   * The only shelf helper that sets an IssueListItem and a delete-issues presenter, and it gets no
   * submutations dialog.
   */
  private MyIssuesFragment injectMyIssuesFragmentDeps(MyIssuesFragment instance) {
    BaseFragmentMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
    MyIssuesFragmentInjector.injectPresenter(instance, appComponent.myIssuesPresenter.get());
    MyIssuesFragmentInjector.injectHelpDialog(instance, appComponent.helpDialog.get());
    MyIssuesFragmentInjector.injectIssueOpenPresenter(instance, AppComponentBuilder.bindToGraph(appComponent.appGraph, IssueOpenPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
    MyIssuesFragmentInjector.injectAppConfig(instance, appComponent.appGraph.appConfig.get());
    MyIssuesFragmentInjector.injectIssueAdapter(instance, issueAdapterProvider.get());
    MyIssuesFragmentInjector.injectInfoDialog(instance, injectInfoDialog(InfoDialogFactory.newInstance()));
    MyIssuesFragmentInjector.injectUrlBuilder(instance, appComponent.appGraph.urlBuilder.get());
    MyIssuesFragmentInjector.injectMenuHelper(instance, appComponent.appGraph.menuHelper.get());
    MyIssuesFragmentInjector.injectIssueListItem(instance, issueListItemProvider.get());
    MyIssuesFragmentInjector.injectDeviceHelper(instance, appComponent.appGraph.deviceHelper.get());
    MyIssuesFragmentInjector.injectDownloadJob(instance, appComponent.appGraph.downloadJob.get());
    // The issue repository is read here a second time in this method, once for the issue-open
    // presenter above and once for this new delete-issues presenter.
    MyIssuesFragmentInjector.injectDeleteIssuesPresenter(instance, injectDeleteIssuesDeps(DeleteIssuesPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
    MyIssuesFragmentInjector.injectStatisticsManager(instance, appComponent.appGraph.statisticsManager.get());
    return instance;
  }

  /**
   * Like the AllIssues helper it gets a new submutations dialog and a new info dialog per call,
   * plus the cached issue adapter.
   */
  private ArchiveFragment injectArchiveFragmentDeps(ArchiveFragment instance) {
      BaseFragmentMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
      ArchiveFragmentMembersInjector.injectPresenter(instance, appComponent.archivePresenter.get());
      ArchiveFragmentMembersInjector.injectIssueOpenPresenter(instance, AppComponentBuilder.bindToGraph(appComponent.appGraph, IssueOpenPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
      ArchiveFragmentMembersInjector.injectHelpDialogFragment(instance, appComponent.helpDialog.get());
      ArchiveFragmentMembersInjector.injectSubmutationsDialog(instance, injectSubmutationsDialog(ShelfSubmutationsDialogProvider.newInstance()));
      // Together with the line setting the shelf date helper further down, the same
      // shelfDateHelper provider is read twice, into two separate setters.
      ArchiveFragmentMembersInjector.injectDateHelper(instance, appComponent.appGraph.shelfDateHelper.get());
      ArchiveFragmentMembersInjector.injectUrlBuilder(instance, appComponent.appGraph.urlBuilder.get());
      ArchiveFragmentMembersInjector.injectStatisticsManager(instance, appComponent.appGraph.statisticsManager.get());
      ArchiveFragmentMembersInjector.injectAuthManager(instance, appComponent.appGraph.authManager.get());
      ArchiveFragmentMembersInjector.injectAppConfig(instance, appComponent.appGraph.appConfig.get());
      ArchiveFragmentMembersInjector.injectIssueAdapter(instance, issueAdapterProvider.get());
      ArchiveFragmentMembersInjector.injectInfoDialog(instance, injectInfoDialog(InfoDialogFactory.newInstance()));
      ArchiveFragmentMembersInjector.injectReceiptVerifier(instance, appComponent.appGraph.receiptVerifier.get());
      ArchiveFragmentMembersInjector.injectShelfDateHelper(instance, appComponent.appGraph.shelfDateHelper.get());
      ArchiveFragmentMembersInjector.injectMenuHelper(instance, appComponent.appGraph.menuHelper.get());
      ArchiveFragmentMembersInjector.injectDeviceHelper(instance, appComponent.appGraph.deviceHelper.get());
      ArchiveFragmentMembersInjector.injectBillingManager(instance, appComponent.appGraph.billingManager.get());
      ArchiveFragmentMembersInjector.injectDownloadJob(instance, appComponent.appGraph.downloadJob.get());
    return instance;
  }

  /**
   * Called only from the settings helper, for a dialog just created by
   * ImprintDialogFactory.newInstance().
   */
  private ImprintDialog injectImprintDialog(ImprintDialog instance) {
      ImprintDialogInjector.injectWebViewClient(instance, appComponent.appGraph.imprintWebViewClient.get());
    return instance;
  }

  /**
   * Sets no event bus; each SettingsFragment injection gets a fresh delete-issues presenter and a
   * fresh imprint dialog, both filled before they are set.
   */
  private SettingsFragment injectSettingsFragmentDeps(SettingsFragment instance) {
    SettingsFragmentInjector.injectIssueRepository(instance, appComponent.appGraph.issueRepository.get());
    SettingsFragmentInjector.injectSettingsPresenter(instance, appComponent.settingsPresenter.get());
    SettingsFragmentInjector.injectPreferenceStore(instance, appComponent.appGraph.appSettings.get());
    SettingsFragmentInjector.injectDeviceInfo(instance, appComponent.appGraph.deviceHelper.get());
    SettingsFragmentInjector.injectUrlBuilder(instance, appComponent.appGraph.urlBuilder.get());
    SettingsFragmentInjector.injectUserStore(instance, appComponent.appGraph.authManager.get());
    SettingsFragmentInjector.injectFeatureFlags(instance, appComponent.appGraph.appConfig.get());
    SettingsFragmentInjector.injectViewPresenter(instance, injectDeleteIssuesDeps(DeleteIssuesPresenterFactory.create(appComponent.appGraph.issueRepository.get())));
    SettingsFragmentInjector.injectReceiptVerifier(instance, appComponent.appGraph.receiptVerifier.get());
    SettingsFragmentInjector.injectImprintDialog(instance, injectImprintDialog(ImprintDialogFactory.newInstance()));
    SettingsFragmentInjector.injectMenuHelper(instance, appComponent.appGraph.menuHelper.get());
    SettingsFragmentInjector.injectDateFormatter(instance, appComponent.appGraph.dateFormatHelper.get());
    SettingsFragmentInjector.injectFileStorage(instance, appComponent.appGraph.fileStorage.get());
    SettingsFragmentInjector.injectMessageBus(instance, appComponent.appGraph.messageBus.get());
    SettingsFragmentInjector.injectBillingManager(instance, appComponent.appGraph.billingManager.get());
    return instance;
  }

  /**
   * Beyond the event bus it sets only the app config and the menu helper.
   */
  private HelpToolbarFragment injectHelpToolbarFragmentDeps(HelpToolbarFragment instance) {
    BaseFragmentMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
    HelpToolbarFragmentInjector.injectSettings(instance, appComponent.appGraph.appConfig.get());
    HelpToolbarFragmentInjector.injectDescriptionResolver(instance, appComponent.appGraph.menuHelper.get());
    return instance;
  }

  /**
   * Sets nothing but the event bus, through the shared base-fragment injector.
   */
  private HelpTouchFragment injectHelpTouchFragmentDeps(HelpTouchFragment instance) {
    BaseFragmentMembersInjector.injectEventBus(instance, appComponent.appGraph.eventBus.get());
    return instance;
  }
}
