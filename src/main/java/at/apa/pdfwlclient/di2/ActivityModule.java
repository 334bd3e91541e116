/*
 * Builds the reader-side objects an activity uses. Each provide method takes its collaborators as
 * parameters and returns a newly constructed instance, so nothing is cached and every call yields
 * a new object. The only state is the Activity given to the constructor, which getContext hands
 * out as the Context that many of the other methods accept. Some methods consume what others
 * produce: the PDF pager adapter takes an IssueDocumentProvider, and the HTML pager adapter takes
 * a WebView client and a JavaScript interface, so those must exist before the adapters are built.
 */
package at.apa.pdfwlclient.di2;

import android.app.Activity;
import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.pdfreader.IssueDocumentProvider;
import at.apa.pdfwlclient.pdfreader.PDFPagerAdapter;
import at.apa.pdfwlclient.pdfreader.PdfTouchListener;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGalleryAdapter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlPagerAdapter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderNavigationAdapter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderWebViewClient;
import at.apa.pdfwlclient.ui.ratingdialog.RatingDialog;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.htmlreader.ArticleSharer;
import at.apa.pdfwlclient.util.htmlreader.SynchronousJavascriptInterface;

public class ActivityModule {

    /**
     * Holding this reference keeps the activity reachable for as long as the module itself is
     * reachable.
     */
    private Activity activity;

    /**
     * There is no null check: a null activity is stored as is, and getContext then returns null to
     * every object built with it.
     */
    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the activity itself rather than an application context, so every object constructed
     * with this Context is tied to that activity.
     */
    Context getContext()  { return activity; }

    ArticleSharer provideArticleSharer(Context context, AppConfig appConfig, StatisticsManager statisticsManager,
                                    DateFormatHelper dateFormatHelper, FileStorage fileStorage) {
        return new ArticleSharer(context, appConfig, statisticsManager, dateFormatHelper, fileStorage);
    }

    /**
     * Creates a new provider on each call. PDFPagerAdapter receives its provider as a parameter,
     * so it shares one with other users only if the same instance is passed to it.
     */
    IssueDocumentProvider provideIssueDocumentProvider(Context context, AppSettings appSettings, AppConfig appConfig,
                                        IssueRepository issueRepository, MenuHelper menuHelper, DeviceHelper deviceHelper,
                                        FileStorage fileStorage) {
        return new IssueDocumentProvider(context, appSettings, appConfig, issueRepository, menuHelper, deviceHelper, fileStorage);
    }

    PdfTouchListener providePdfTouchListener(Context context) { return new PdfTouchListener(context); }

    PDFPagerAdapter providePDFPagerAdapter(AppConfig appConfig, StatisticsManager statisticsManager, IssueDocumentProvider issueDocumentProvider) {
        return new PDFPagerAdapter(appConfig, statisticsManager, issueDocumentProvider);
    }

    /**
     * This is the pdfreader gallery adapter, which differs from the jpgreader adapter of the same
     * simple name built further down.
     */
    PageGalleryAdapter providePageGalleryAdapter(Context context, AppConfig appConfig, MenuHelper menuHelper, DeviceHelper deviceHelper) {
        return new PageGalleryAdapter(context, appConfig, menuHelper, deviceHelper);
    }

    /**
     * The WebView client and JavaScript interface can come from either the plain or the Alt
     * factories below, and the pair passed in decides what this adapter shares with other
     * adapters.
     */
    HtmlPagerAdapter provideHtmlPagerAdapter(AppConfig appConfig, AppSettings appSettings, StatisticsManager statisticsManager,
                                            HtmlReaderWebViewClient htmlReaderWebViewClient, SynchronousJavascriptInterface javascriptInterface,
                                            DeviceHelper deviceHelper, FileStorage fileStorage) {
        return new HtmlPagerAdapter(appConfig, appSettings, statisticsManager, htmlReaderWebViewClient, javascriptInterface, deviceHelper, fileStorage);
    }

    /**
     * Same arguments and constructor as provideHtmlPagerAdapter. It yields a second, independent
     * adapter, because each call creates a new object.
     */
    HtmlPagerAdapter provideHtmlPagerAdapterAlt(AppConfig appConfig, AppSettings appSettings, StatisticsManager statisticsManager,
                                            HtmlReaderWebViewClient htmlReaderWebViewClient, SynchronousJavascriptInterface javascriptInterface,
                                            DeviceHelper deviceHelper, FileStorage fileStorage) {
        return new HtmlPagerAdapter(appConfig, appSettings, statisticsManager, htmlReaderWebViewClient, javascriptInterface, deviceHelper, fileStorage);
    }

    HtmlReaderWebViewClient provideHtmlReaderWebViewClient(Context context, AppSettings appSettings, StatisticsManager statisticsManager) {
        return new HtmlReaderWebViewClient(context, appSettings, statisticsManager);
    }

    /**
     * Builds a WebView client separate from the one provideHtmlReaderWebViewClient returns. The two share
     * only the injected collaborators.
     */
    HtmlReaderWebViewClient provideHtmlReaderWebViewClientAlt(Context context, AppSettings appSettings, StatisticsManager statisticsManager) {
        return new HtmlReaderWebViewClient(context, appSettings, statisticsManager);
    }

    /**
     * Takes no collaborators and matches provideJavascriptInterfaceAlt exactly; two adapters share
     * an interface only if the same instance is passed to both.
     */
    SynchronousJavascriptInterface provideJavascriptInterface() { return new SynchronousJavascriptInterface(); }

    SynchronousJavascriptInterface provideJavascriptInterfaceAlt() { return new SynchronousJavascriptInterface(); }

    RatingDialog provideRatingDialog(Context context, AppSettings appSettings) { return new RatingDialog(context, appSettings); }

    /**
     * The type is fully qualified because the imported pdfreader PageGalleryAdapter has the same
     * simple name. deviceHelper and menuHelper go to this constructor in the reverse order from
     * the pdfreader gallery adapter's constructor.
     */
    at.apa.pdfwlclient.ui.jpgreader.PageGalleryAdapter provideJpgPageGalleryAdapter(Context context, AppConfig appConfig, DeviceHelper deviceHelper, MenuHelper menuHelper, FileStorage fileStorage) {
        return new at.apa.pdfwlclient.ui.jpgreader.PageGalleryAdapter(context, appConfig, deviceHelper, menuHelper, fileStorage);
    }

    HtmlReaderNavigationAdapter provideHtmlReaderNavigationAdapter(Context context, MenuHelper menuHelper) {
        return new HtmlReaderNavigationAdapter(context, menuHelper);
    }

}
