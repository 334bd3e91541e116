/*
 * Wires dependencies into a BaseJPGViewerActivity from outside the activity, with one static
 * setter per dependency. The class keeps no state. Each method writes exactly one activity field
 * and reads nothing, so calls can come in any order, and repeating one replaces the earlier value.
 * Writing the fields directly needs them visible from this package, which the activity shares,
 * since it is used without an import.
 */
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
 * the field null. The activity must not read these fields before injection. Each method is named
 * after the field it fills; injectBackupStore fills backupStore with an AppConfig.
 */
public final class ActivityInjector {
  /**
   * Only stores the presenter; no attach or other call on it happens here.
   */
  public static void injectPresenter(BaseJPGViewerActivity activity, ReaderPresenter presenter) {
    activity.presenter = presenter;
  }

  public static void injectAppConfig(BaseJPGViewerActivity activity, AppConfig injectedConfig) {
    activity.appConfig = injectedConfig;
  }

  public static void injectIssueRepository(BaseJPGViewerActivity activity, IssueRepository issueRepository) {
    activity.issueRepository = issueRepository;
  }

  /**
   * backupStore takes an AppConfig just as appConfig does, but the two fields are filled
   * separately; passing one object to both methods makes them share it.
   */
  public static void injectBackupStore(BaseJPGViewerActivity activity, AppConfig injectedStore) {
    activity.backupStore = injectedStore;
  }

  public static void injectMenuHelper(BaseJPGViewerActivity activity, MenuHelper helper) {
    activity.menuHelper = helper;
  }

  public static void injectAppSettings(BaseJPGViewerActivity activity, AppSettings appSettings) {
    activity.appSettings = appSettings;
  }

  public static void injectPageAdapter(BaseJPGViewerActivity activity, PageGalleryAdapter adapter) {
    activity.pageAdapter = adapter;
  }

  public static void injectDeviceHelper(BaseJPGViewerActivity activity, DeviceHelper injectedHelper) {
    activity.deviceHelper = injectedHelper;
  }

  public static void injectStatisticsManager(BaseJPGViewerActivity activity, StatisticsManager statisticsManager) {
    activity.statisticsManager = statisticsManager;
  }

  public static void injectHelpDialog(BaseJPGViewerActivity activity, HelpDialogFragment fragment) {
    activity.helpDialog = fragment;
  }

  public static void injectIssueBus(BaseJPGViewerActivity activity, IssueEventBus issueBus) {
    activity.issueBus = issueBus;
  }

  public static void injectFileStorage(BaseJPGViewerActivity activity, FileStorage fileStorage) {
    activity.fileStorage = fileStorage;
  }

  public static void injectContentLoader(BaseJPGViewerActivity activity, DownloadJob contentLoader) {
    activity.contentLoader = contentLoader;
  }
}
