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
 * Static setters that put each dependency into a field of HtmlReaderActivity. Method names often
 * differ from what they set, so go by the parameter type and the target field. For example,
 * injectLogger stores DeviceHelper in deviceHelper, and injectClock stores FileStorage in
 * fileStorage.
 */
public final class HtmlReaderActivityInjector {

    /**
     * The presenter ends up in the field presenter.
     */
    public static void injectPresenter(HtmlReaderActivity target, HtmlReaderPresenter p) {
        target.presenter = p;
    }
    public static void injectAppSettings(HtmlReaderActivity target, AppSettings p) { target.appSettings = p; }
    public static void injectIssueRepository(HtmlReaderActivity target, IssueRepository p) {
        target.newsItemRepository = p;
    }
    public static void injectRemoteService(HtmlReaderActivity target, ContentDownloader p) { target.remoteService = p; }
    public static void injectTracker(HtmlReaderActivity target, StatisticsManager p) { target.eventTracker = p; }
    public static void injectHelpDialog(HtmlReaderActivity target, HelpDialogFragment p) { target.helpDialogFragment = p; }
    public static void injectArticleSharer(HtmlReaderActivity target, ArticleSharer p) { target.articleSharer = p; }
    public static void injectBookmarkSync(HtmlReaderActivity target, BookmarkRemoteSync p) { target.bookmarkSyncManager = p; }
    public static void injectAppConfig(HtmlReaderActivity target, AppConfig p) { target.settingsStore = p; }
    public static void injectSettings(HtmlReaderActivity target, IssueEventBus p) { target.issueEventBus = p; }
    public static void injectStringEventBus(HtmlReaderActivity target, StringEventBus p) { target.stringEventBus = p; }
    public static void injectAdManager(HtmlReaderActivity target, AdFrameworkManager p) { target.adManager = p; }
    /**
     * Takes the TextToSpeechReader and stores it in ttsManager.
     */
    public static void injectDownloadManager(HtmlReaderActivity target, TextToSpeechReader p) { target.ttsManager = p; }
    public static void injectMenuHelper(HtmlReaderActivity target, MenuHelper p) { target.menuHelper = p; }
    public static void injectPrintHelper(HtmlReaderActivity target, ArticlePrinter p) { target.printHelper = p; }
    /**
     * Both methods take an HtmlPagerAdapter: injectNavigator fills overviewAdapter and
     * injectRouter fills articleAdapter. Swapping the calls swaps the two pagers.
     */
    public static void injectNavigator(HtmlReaderActivity target, HtmlPagerAdapter p) { target.overviewAdapter = p; }
    public static void injectRouter(HtmlReaderActivity target, HtmlPagerAdapter p) { target.articleAdapter = p; }
    public static void injectDrawerAdapter(HtmlReaderActivity target, HtmlReaderNavigationAdapter p) { target.drawerAdapter = p; }
    public static void injectLogger(HtmlReaderActivity target, DeviceHelper p) { target.deviceHelper = p; }
    public static void injectClock(HtmlReaderActivity target, FileStorage p) { target.fileStorage = p; }
    public static void injectContentLoader(HtmlReaderActivity target, DownloadJob p) { target.downloadJob = p; }
}
