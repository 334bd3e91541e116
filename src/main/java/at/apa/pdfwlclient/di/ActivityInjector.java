/*
 * Declares one injection method per screen, dialog, view or controller that needs dependencies.
 * SubcomponentFactory returns an implementation of it for an ActivityModule. Java picks the
 * overload by the argument's static type, so a class with no matching method here (or on a
 * supertype) cannot be passed in.
 */
package at.apa.pdfwlclient.di;

import at.apa.pdfwlclient.ads.InterstitialPresenterWebViewActivity;
import at.apa.pdfwlclient.pdfreader.APAReaderController;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.authdialog.AuthActivity;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivity;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.htmlreader.print.PrintDialogActivity;
import at.apa.pdfwlclient.ui.imprint.ImprintDialog;
import at.apa.pdfwlclient.ui.inappwebview.InAppSimpleWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.ui.jpgreader.header.JpgReaderHeaderView;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.sharing.FacebookSharingActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;

public interface ActivityInjector {
    void inject(BookmarkActivity activity);

    void inject(MainActivity activity);

    void inject(LiveContentActivity activity);

    void inject(EPaperPopoverActivity activity);

    void inject(FacebookSharingActivity activity);

    void inject(SlideshowActivity activity);

    void inject(SplashActivity activity);

    void inject(PDFReaderActivity pdfReaderActivity);

    void inject(HtmlReaderActivity htmlReaderActivity);

    void inject(SearchActivity searchActivity);

    void inject(AuthActivity authActivity);

    void inject(VideoActivity videoActivity);

    void inject(PreferenceActivity preferenceActivity);

    /**
     * This takes the base viewer type, so a subclass passed in resolves to this overload.
     */
    void inject(BaseJPGViewerActivity jpgReaderActivity);

    void inject(InfoDialog infoDialog);

    void inject(ImprintDialog imprintDialog);

    void inject(PrintDialogActivity printDialogActivity);

    /**
     * The parameter name is shared with the next method, but the types differ, so the two are
     * distinct overloads.
     */
    void inject(InAppWebViewActivity iwActivityInjector);

    void inject(InAppSimpleWebViewActivity iwActivityInjector);

    /**
     * A view is accepted too, so the injector can reach objects that are not activities.
     */
    void inject(ImageZoomView imageZoomView);

    /**
     * Each activity type needs its own entry, even one that only presents web content.
     */
    void inject(InterstitialPresenterWebViewActivity interstitialPresenterWebViewActivity);

    void inject(JpgReaderHeaderView jpgReaderHeaderView);

    /**
     * A controller type rather than a screen. It needs an instance of this injector to be
     * reachable from wherever it is built.
     */
    void inject(APAReaderController apaReaderController);
}
