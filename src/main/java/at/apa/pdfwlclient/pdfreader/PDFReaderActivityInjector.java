/*
 * Fills seventeen package-private fields of a PDFReaderActivity, one static setter each. Every
 * setter is a single assignment: it overwrites an earlier value, stores null as given, and throws
 * NullPointerException for a null activity. The setters share no state, so their call order does
 * not change the outcome.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGalleryAdapter;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Sets the PDFReaderActivity's package-private @Inject fields for the activity component, one
 * setter per field, as a generated members injector would. The pager adapter, the page
 * controllers and the activity must get the same IssueDocumentProvider.
 */
public final class PDFReaderActivityInjector {

    public static void injectLocalStore(PDFReaderActivity instance, AppSettings localStore) {
        // localStore holds an AppSettings, while settings below holds the separate AppConfig.
        instance.localStore = localStore;
    }

    public static void injectTouchListener(PDFReaderActivity instance, PdfTouchListener touchListener) {
        instance.touchListener = touchListener;
    }

    public static void injectIssueEventBus(PDFReaderActivity instance, IssueEventBus issueEventBus) {
        instance.issueEventBus = issueEventBus;
    }

    public static void injectRemoteService(PDFReaderActivity instance, SoapClient remoteService) {
        // remoteService is typed SoapClient; the name is kept as the field has it.
        instance.remoteService = remoteService;
    }

    public static void injectDownloadJob(PDFReaderActivity instance, DownloadJob downloadJob) {
        instance.downloadJob = downloadJob;
    }

    public static void injectDataManager(PDFReaderActivity instance, IssueRepository dataManager) {
        // dataManager is typed IssueRepository and documentManager is typed IssueDocumentProvider;
        // these are two distinct fields.
        instance.dataManager = dataManager;
    }

    public static void injectSettings(PDFReaderActivity instance, AppConfig settings) {
        instance.settings = settings;
    }

    public static void injectAdManager(PDFReaderActivity instance, AdFrameworkManager adManager) {
        instance.adManager = adManager;
    }

    public static void injectPathHelper(PDFReaderActivity instance, FileStorage pathHelper) {
        instance.pathHelper = pathHelper;
    }

    public static void injectScreenInfo(PDFReaderActivity instance, DeviceHelper screenInfo) {
        // screenInfo is a DeviceHelper, the type PageGalleryAdapter asks whether the device is a
        // phone and whether it is in landscape.
        instance.screenInfo = screenInfo;
    }

    public static void injectAnalyticsTracker(PDFReaderActivity instance, StatisticsManager analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectHelpDialogFragment(PDFReaderActivity instance, HelpDialogFragment helpDialogFragment) {
        instance.helpDialogFragment = helpDialogFragment;
    }

    public static void injectMenuHelper(PDFReaderActivity instance, MenuHelper menuHelper) {
        // MenuHelper is also the type PageGalleryAdapter reads the screen height from to size
        // thumbnails.
        instance.menuHelper = menuHelper;
    }

    public static void injectGalleryAdapter(PDFReaderActivity instance, PageGalleryAdapter galleryAdapter) {
        // Any PageGalleryAdapter given here was built with an AppConfig, a MenuHelper and a
        // DeviceHelper, because its only constructor takes them.
        instance.galleryAdapter = galleryAdapter;
    }

    public static void injectPagerAdapter(PDFReaderActivity instance, PDFPagerAdapter pagerAdapter) {
        instance.pagerAdapter = pagerAdapter;
    }

    public static void injectPresenter(PDFReaderActivity instance, PdfReaderPresenter presenter) {
        // The presenter is only stored here; attaching it to the activity is left to the activity.
        instance.presenter = presenter;
    }

    public static void injectDocumentManager(PDFReaderActivity instance, IssueDocumentProvider documentManager) {
        // PageInfo locates each page of the loaded issue by its document index within this
        // provider.
        instance.documentManager = documentManager;
    }
}
