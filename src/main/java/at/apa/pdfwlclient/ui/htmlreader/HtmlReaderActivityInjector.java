/*
 * Fills the dependency fields of HtmlReaderActivity through one static method per field, each a
 * single assignment into a package-visible field of the target. Nothing checks the arguments or
 * the order of calls. A null is stored as is and only surfaces when the activity reads that field,
 * and a second call for the same field overwrites the first.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.htmlreader.print.ArticlePrinter;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.TextToSpeechReader;
import at.apa.pdfwlclient.util.htmlreader.ArticleSharer;

/**
 * Static setters that put each dependency into a field of HtmlReaderActivity. Each method is
 * named after the field it sets, as a generated members injector would name it.
 */
public final class HtmlReaderActivityInjector {

    /**
     * The presenter ends up in the field presenter.
     */
    public static void injectPresenter(HtmlReaderActivity target, HtmlReaderPresenter p) {
        target.presenter = p;
    }
    public static void injectAppSettings(HtmlReaderActivity target, AppSettings p) { target.appSettings = p; }
    /**
     * The IssueRepository goes into a field named newsItemRepository; the presenter gets its own
     * IssueRepository through its constructor, not through this class.
     */
    public static void injectNewsItemRepository(HtmlReaderActivity target, IssueRepository p) {
        target.newsItemRepository = p;
    }
    /**
     * The ContentDownloader ends up in remoteService and the StatisticsManager below in
     * eventTracker; field and type names differ, so trace uses by field name.
     */
    public static void injectRemoteService(HtmlReaderActivity target, ContentDownloader p) { target.remoteService = p; }
    public static void injectEventTracker(HtmlReaderActivity target, StatisticsManager p) { target.eventTracker = p; }
    public static void injectHelpDialogFragment(HtmlReaderActivity target, HelpDialogFragment p) { target.helpDialogFragment = p; }
    public static void injectArticleSharer(HtmlReaderActivity target, ArticleSharer p) { target.articleSharer = p; }
    public static void injectBookmarkSyncManager(HtmlReaderActivity target, BookmarkRemoteSync p) { target.bookmarkSyncManager = p; }
    /**
     * AppConfig is stored as settingsStore, the same field name the presenter uses for its own
     * AppConfig.
     */
    public static void injectSettingsStore(HtmlReaderActivity target, AppConfig p) { target.settingsStore = p; }
    /**
     * Two separate buses are set here, IssueEventBus into issueEventBus and StringEventBus into
     * stringEventBus; the presenter reads its issue stream from its own constructor argument.
     */
    public static void injectIssueEventBus(HtmlReaderActivity target, IssueEventBus p) { target.issueEventBus = p; }
    public static void injectStringEventBus(HtmlReaderActivity target, StringEventBus p) { target.stringEventBus = p; }
    public static void injectAdManager(HtmlReaderActivity target, AdFrameworkManager p) { target.adManager = p; }
    public static void injectTtsManager(HtmlReaderActivity target, TextToSpeechReader p) { target.ttsManager = p; }
    public static void injectMenuHelper(HtmlReaderActivity target, MenuHelper p) { target.menuHelper = p; }
    public static void injectPrintHelper(HtmlReaderActivity target, ArticlePrinter p) { target.printHelper = p; }
    /**
     * Both methods take an HtmlPagerAdapter: injectOverviewAdapter fills overviewAdapter and
     * injectArticleAdapter fills articleAdapter. Swapping the calls swaps the two pagers.
     */
    public static void injectOverviewAdapter(HtmlReaderActivity target, HtmlPagerAdapter p) { target.overviewAdapter = p; }
    public static void injectArticleAdapter(HtmlReaderActivity target, HtmlPagerAdapter p) { target.articleAdapter = p; }
    /**
     * The drawer adapter arrives without data; its setData must still run before the list asks it
     * for rows, since the inflater and both lists are assigned there.
     */
    public static void injectDrawerAdapter(HtmlReaderActivity target, HtmlReaderNavigationAdapter p) { target.drawerAdapter = p; }
    public static void injectDeviceHelper(HtmlReaderActivity target, DeviceHelper p) { target.deviceHelper = p; }
    public static void injectFileStorage(HtmlReaderActivity target, FileStorage p) { target.fileStorage = p; }
    /**
     * Like the others, the DownloadJob is only stored; nothing here starts or configures it.
     */
    public static void injectDownloadJob(HtmlReaderActivity target, DownloadJob p) { target.downloadJob = p; }
}
