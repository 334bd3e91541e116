package at.apa.pdfwlclient.ui.jpgreader;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Each method writes its argument straight into an activity field without checks, so a null leaves
 * the field null. The activity must not read these fields before injection. Some method and
 * parameter names do not match their fields: injectBackupStore fills backupStore with an
 * AppConfig, injectConfig fills issueBus, and injectErrorReporter fills fileStorage.
 */
public final class ActivityInjector {
  public static void injectPresenter(BaseJPGViewerActivity activity, ReaderPresenter presenter) {
    activity.presenter = presenter;
  }

  public static void injectAppConfig(BaseJPGViewerActivity activity, AppConfig injectedConfig) {
    activity.appConfig = injectedConfig;
  }

  public static void injectRepository(BaseJPGViewerActivity activity, IssueRepository repository) {
    activity.issueRepository = repository;
  }

  public static void injectBackupStore(BaseJPGViewerActivity activity, AppConfig injectedStore) {
    activity.backupStore = injectedStore;
  }

  public static void injectMenuHelper(BaseJPGViewerActivity activity, MenuHelper helper) {
    activity.menuHelper = helper;
  }

  public static void injectSettings(BaseJPGViewerActivity activity, AppSettings injectedSettings) {
    activity.appSettings = injectedSettings;
  }

  public static void injectPageAdapter(BaseJPGViewerActivity activity, PageGalleryAdapter adapter) {
    activity.pageAdapter = adapter;
  }

  public static void injectDeviceHelper(BaseJPGViewerActivity activity, DeviceHelper injectedHelper) {
    activity.deviceHelper = injectedHelper;
  }

  public static void injectTracker(BaseJPGViewerActivity activity, StatisticsManager injectedTracker) {
    activity.statisticsManager = injectedTracker;
  }

  public static void injectHelpDialog(BaseJPGViewerActivity activity, HelpDialogFragment fragment) {
    activity.helpDialog = fragment;
  }

  public static void injectConfig(BaseJPGViewerActivity activity, IssueEventBus injectedConfig) {
    activity.issueBus = injectedConfig;
  }

  public static void injectErrorReporter(BaseJPGViewerActivity activity, FileStorage injectedReporter) {
    activity.fileStorage = injectedReporter;
  }

  public static void injectContentLoader(BaseJPGViewerActivity activity, DownloadJob contentLoader) {
    activity.contentLoader = contentLoader;
  }
}
