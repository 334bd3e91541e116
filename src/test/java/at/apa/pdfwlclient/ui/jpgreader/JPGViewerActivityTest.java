package at.apa.pdfwlclient.ui.jpgreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.apa.pdfwlclient.AppNetwork;
import at.apa.pdfwlclient.SampleIssueInstaller;
import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.JPGViewerDataSource;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.views.image.zoom.DoublePageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The image reader on a downloaded issue of four pages whose pages are images: it opens at a
 * page and pages with its buttons on a phone (one page at a time), on a tablet in portrait (single
 * pages in the paper's spreads) and in landscape (whole spreads); a tap on a block opens its
 * add-on; add-on icons are drawn onto the page shown. On sample issue 1003, whose pages are images
 * only, taps on a tablet open the articles of the cover and of a page's lower half.
 */
@RunWith(RobolectricTestRunner.class)
public class JPGViewerActivityTest {

    private static final String ISSUE_ID = "7201";
    private static final String DIRECTORY = "MAIN_20261214";

    private ActivityController<? extends BaseJPGViewerActivity> controller;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The presenter's database and bus work runs at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        downloadedIssue();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Issue 7201 as its download leaves it: pages p1 to p4 (chapters Politik and Sport), each with
     * its image and thumbnail; page 2's lower half is a block with a slideshow add-on.
     */
    private static void downloadedIssue() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new FileStorage(app).getIssueDownloadDir(ISSUE_ID);
        StringBuilder issue = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ISSUES id=\"" + ISSUE_ID + "\">\n"
                + "<ISSUE id=\"" + ISSUE_ID + "\" directory=\"" + DIRECTORY + "\" mutationName=\"Stadt\" mutationShortcut=\"ST\" contentType=\"JPG\">\n");
        byte[] image = Files.readAllBytes(new File("stubs/server-data/issues/1005/MAIN_20261214/1005p01.jpg").toPath());
        for (int i = 1; i <= 4; i++) {
            issue.append("<PAGE id=\"p").append(i).append("\" number=\"").append(i).append("\" chapter=\"").append(i < 3 ? "Politik" : "Sport")
                    .append("\" pageXml=\"p").append(i).append(".xml\" pdf=\"p").append(i).append(".jpg\" thumbnail=\"p").append(i)
                    .append("_t.jpg\" width=\"595.0\" height=\"842.0\"/>\n");
            write(new File(folder, DIRECTORY + "/p" + i + ".xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PAGE id=\"p" + i + "\"/>\n");
            Files.write(new File(folder, DIRECTORY + "/p" + i + ".jpg").toPath(), image);
            Files.write(new File(folder, DIRECTORY + "/p" + i + "_t.jpg").toPath(), image);
        }
        issue.append("</ISSUE>\n</ISSUES>\n");
        write(new File(folder, "E_issue_" + ISSUE_ID + "_AndroidNormal.xml"), issue.toString());
        write(new File(folder, DIRECTORY + "/p2.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PAGE id=\"p2\">\n"
                + "<BLOCK type=\"article\" polygon=\"0,0.5 1,0.5 1,1 0,1\">\n"
                + "<ADDON id=\"x1\" type=\"slideshow\" title=\"Fotos\" filename=\"slideshow1/slideshow.xml\"/>\n"
                + "</BLOCK>\n</PAGE>\n");
        SampleIssueInstaller.save(ISSUE_ID, folder, null);
    }

    /** The viewer createIntent picks for the device, opened at the page with the given id. */
    private BaseJPGViewerActivity open(String pageId, boolean smartPhone) throws ClassNotFoundException {
        return open(ISSUE_ID, pageId, smartPhone);
    }

    @SuppressWarnings("unchecked")
    private BaseJPGViewerActivity open(String issueId, String pageId, boolean smartPhone) throws ClassNotFoundException {
        Intent intent = BaseJPGViewerActivity.createIntent(RuntimeEnvironment.getApplication(), issueId, pageId, true, smartPhone);
        Class<? extends BaseJPGViewerActivity> viewer = (Class<? extends BaseJPGViewerActivity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(viewer, intent).setup();
        idle();
        return controller.get();
    }

    /** The main looper's work of the next fifth of a second (the reader waits for its layout). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void click(View button) {
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
    }

    /** The ids of the pages the page view in front shows. */
    private static String shown(BaseJPGViewerActivity activity) {
        ImageZoomView front = activity.currentPageView();
        assertNotNull("the page in front has its image", front.getBitmap());
        assertTrue(front.isSelected());
        if (front instanceof DoublePageZoomView) {
            Page left = ((DoublePageZoomView) front).getLeftPage();
            Page right = ((DoublePageZoomView) front).getRightPage();
            return (left != null ? left.getId() : "-") + "|" + (right != null ? right.getId() : "-");
        }
        return front.getSelectedPage().getId();
    }

    @Test
    public void phoneOpensTheIssueAtThePageAndPagesOneByOne() throws Exception {
        BaseJPGViewerActivity activity = open("p2", true);

        assertTrue(activity instanceof SmartphoneJPGViewerActivity);
        assertEquals("p2", activity.getCurrentPage().getId());
        assertEquals("p2", shown(activity));
        assertEquals("Politik \u00b7 2", activity.headerView.getText().toString());

        click(activity.nextPageButton);
        assertEquals("p3", activity.getCurrentPage().getId());
        assertEquals("p3", shown(activity));
        assertEquals("Sport \u00b7 3", activity.headerView.getText().toString());

        click(activity.previousPageButton);
        click(activity.previousPageButton);
        assertEquals("p1", activity.getCurrentPage().getId());
        assertEquals("p1", shown(activity));
        // no page before the first
        assertEquals(View.GONE, activity.previousPageButton.getVisibility());
        // The page read last is where the issue opens next time.
        assertEquals("p1", new AppSettings(activity).getViewerIdForType("PDF", ISSUE_ID));
    }

    /** A quick stroke of the finger across the middle of the view, from fromX to toX. */
    private static void fling(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    @Test
    public void flingOnThePhoneTurnsThePage() throws Exception {
        BaseJPGViewerActivity activity = open("p2", true);
        View strip = activity.pageScrollView;

        fling(strip, strip.getWidth() * 0.8f, strip.getWidth() * 0.2f);
        assertEquals("p3", activity.getCurrentPage().getId());
        assertEquals("p3", shown(activity));

        fling(strip, strip.getWidth() * 0.2f, strip.getWidth() * 0.8f);
        assertEquals("p2", activity.getCurrentPage().getId());
    }

    /** Two taps in quick succession at the middle of the view. */
    private static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 130, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void doubleTapZoomsThePageInAndBackOut() throws Exception {
        BaseJPGViewerActivity activity = open("p2", true);
        View strip = activity.pageScrollView;

        doubleTap(strip);
        // the config's double-tap zoom for a phone's screen
        assertEquals(2.0, activity.currentPageView().getZoomState().getZoom(), 0.001);
        assertTrue(activity.zoomEnabled);
        assertEquals(View.GONE, activity.nextPageButton.getVisibility());
        assertEquals(View.GONE, activity.previousPageButton.getVisibility());

        doubleTap(strip);
        assertEquals(1.0, activity.currentPageView().getZoomState().getZoom(), 0.001);
        assertFalse(activity.zoomEnabled);
        assertEquals(View.VISIBLE, activity.nextPageButton.getVisibility());
        assertEquals("p2", activity.getCurrentPage().getId());
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void tabletInPortraitPagesSinglePagesOfTheSpreads() throws Exception {
        BaseJPGViewerActivity activity = open("p1", false);

        assertTrue(activity instanceof TabletJPGViewerActivity);
        assertFalse(activity.readerLayout.isDoublePageMode());
        // the cover alone, pages 2 and 3 side by side, page 4 alone; every page a screen wide
        LinearLayout frames = activity.pageScrollView.getLinearLayout();
        assertEquals(3, frames.getChildCount());
        int screen = frames.getChildAt(0).getWidth();
        assertEquals(2 * screen, frames.getChildAt(1).getWidth());
        assertEquals(screen, frames.getChildAt(2).getWidth());
        assertEquals("-|p1", shown(activity));
        // a swipe back on the first page stays there
        ((TabletJPGViewerActivity) activity).onSwipe(4);
        idle();
        assertEquals("p1", activity.getCurrentPage().getId());

        click(activity.nextButton);
        assertEquals("p2", activity.getCurrentPage().getId());
        assertEquals("p2|p3", shown(activity));
        click(activity.nextButton);
        assertEquals("p3", activity.getCurrentPage().getId());
        assertEquals("p2|p3", shown(activity));
        click(activity.nextButton);
        assertEquals("p4", activity.getCurrentPage().getId());
        assertEquals("p4|-", shown(activity));
        assertEquals(View.GONE, activity.nextButton.getVisibility());

        click(activity.previousButton);
        assertEquals("p3", activity.getCurrentPage().getId());
        assertEquals("p3", new AppSettings(activity).getViewerIdForType("PDF", ISSUE_ID));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletInLandscapePagesWholeSpreads() throws Exception {
        BaseJPGViewerActivity activity = open("p1", false);

        assertTrue(activity.readerLayout.isDoublePageMode());
        LinearLayout frames = activity.pageScrollView.getLinearLayout();
        assertEquals(frames.getChildAt(0).getWidth(), frames.getChildAt(1).getWidth());
        assertEquals("-|p1", shown(activity));

        click(activity.nextButton);
        assertEquals("p2", activity.getCurrentPage().getId());
        assertEquals("p2|p3", shown(activity));
        // both pages in one image, side by side at their size from the issue
        assertEquals(2 * 595, activity.currentPageView().getBitmap().getWidth());
        assertEquals("Politik \u00b7 2\u20133", activity.headerView.getText().toString());

        click(activity.nextButton);
        assertEquals("p4", activity.getCurrentPage().getId());
        assertEquals("p4|-", shown(activity));
        assertEquals(View.GONE, activity.nextButton.getVisibility());
        // a swipe past the last page stays there
        ((TabletJPGViewerActivity) activity).onSwipe(3);
        idle();
        assertEquals("p4", activity.getCurrentPage().getId());

        click(activity.previousButton);
        assertEquals("p2", activity.getCurrentPage().getId());
        click(activity.previousButton);
        assertEquals("p1", activity.getCurrentPage().getId());
        assertEquals("-|p1", shown(activity));
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void stripDraggedMoreThanHalfAPageOnTurnsThePage() throws Exception {
        TabletJPGViewerActivity activity = (TabletJPGViewerActivity) open("p1", false);
        View strip = activity.pageScrollView;
        int page = strip.getWidth();

        // one and a half pages on from the first page, then the finger leaves the strip
        strip.scrollTo(page * 16 / 10, 0);
        activity.snapToNearestPage();
        idle();

        assertEquals("p2", activity.getCurrentPage().getId());
        assertEquals("p2|p3", shown(activity));
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void stripLeftJustShortOfThePageSnapsBackToIt() throws Exception {
        TabletJPGViewerActivity activity = (TabletJPGViewerActivity) open("p2", false);
        View strip = activity.pageScrollView;

        // a tenth of a page short of page 2, then the finger leaves the strip
        strip.scrollTo(strip.getWidth() * 9 / 10, 0);
        activity.snapToNearestPage();
        idle();

        assertEquals("p2", activity.getCurrentPage().getId());
    }

    @Test
    public void galleryShowsThePagesWhoseThumbnailsAreThereWhenTheFirstIsMissing() throws Exception {
        File directory = new File(new FileStorage(RuntimeEnvironment.getApplication()).getIssueDownloadDir(ISSUE_ID), DIRECTORY);
        assertTrue(new File(directory, "p1_t.jpg").delete());
        BaseJPGViewerActivity activity = open("p2", true);

        View item = activity.pageGallery.getAdapter().getView(1, null, activity.pageGallery);

        assertTrue(((ImageView) item.findViewById(R.id.thumbnailView)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletOnAnIssueWithAnOddPageCountStopsAtTheLastSpread() throws Exception {
        // page 4 gone: the issue ends with the spread of pages 2 and 3
        IssueModelDatabaseHelper database = new IssueModelDatabaseHelper();
        Page last = database.getPageByIdSync("p4", ISSUE_ID);
        last.delete();
        BaseJPGViewerActivity activity = open("p2", false);
        assertEquals("p2|p3", shown(activity));
        assertEquals(View.GONE, activity.nextButton.getVisibility());

        ((TabletJPGViewerActivity) activity).onSwipe(3);
        idle();

        assertEquals("p2", activity.getCurrentPage().getId());
        assertEquals("p2|p3", shown(activity));
    }

    /** An edition of the given number of pages, with ids prefix0, prefix1, ... */
    private static SubIssue edition(String prefix, int pages) {
        SubIssue edition = new SubIssue();
        List<Page> list = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            Page page = new Page();
            page.setId(prefix + i);
            page.setNumber(String.valueOf(i + 1));
            page.setPageXml(prefix + i + ".xml");
            page.setSubIssue(edition);
            list.add(page);
        }
        edition.setPageList(list);
        return edition;
    }

    @Test
    public void spreadAfterOneNearAnEditionsEndStartsAtTheNextPageNotYetShown() {
        JPGViewerDataSource data = new JPGViewerDataSource();
        data.issue = new Issue();
        SubIssue main = edition("a", 5);
        data.issue.setSubIssueList(Arrays.asList(main, edition("b", 2)));
        // the right page of the spread a1|a2 picked: the next spread is a3|a4
        data.setSelectedDoublePage(null, main.getPageList().get(2), 2, true);
        assertEquals("a3|a4", data.getNextPage()[0].getId() + "|" + data.getNextPage()[1].getId());

        // the last spread a3|b0 of an edition whose next edition has that one page: nothing follows
        main = edition("a", 4);
        data.issue.setSubIssueList(Arrays.asList(main, edition("b", 1)));
        data.setSelectedDoublePage(main.getPageList().get(3), null, 3, false);
        assertEquals("b0", data.getSelectedRightPage().getId());
        assertNull(data.getNextPage()[0]);
        assertNull(data.getNextPage()[1]);
    }

    @Test
    public void readerOpenedAgainAfterARotationShowsThePageItShowed() throws Exception {
        BaseJPGViewerActivity activity = open("p1", true);
        click(activity.nextPageButton);
        click(activity.nextPageButton);

        controller.recreate();
        idle();
        activity = controller.get();

        assertEquals("p3", activity.getCurrentPage().getId());
        assertEquals("p3", shown(activity));
    }

    @Test
    public void downloadProgressShowsAndPagesDownloadedMeanwhileAppearAtTheEnd() throws Exception {
        // page 3's images are still downloading
        File directory = new File(new FileStorage(RuntimeEnvironment.getApplication()).getIssueDownloadDir(ISSUE_ID), DIRECTORY);
        byte[] image = Files.readAllBytes(new File(directory, "p3.jpg").toPath());
        assertTrue(new File(directory, "p3.jpg").delete() && new File(directory, "p3_t.jpg").delete());
        BaseJPGViewerActivity activity = open("p3", true);
        assertNull(activity.currentPageView().getBitmap());
        PageDataObserver progress = new PageDataObserver(activity.presenter, ISSUE_ID);

        progress.onNext(progressEvent(40));
        assertEquals(View.VISIBLE, activity.mDownloadProgressBar.getVisibility());
        assertEquals(40, activity.mDownloadProgressBar.getProgress());

        Files.write(new File(directory, "p3.jpg").toPath(), image);
        progress.onNext(progressEvent(100));
        idle();
        assertEquals(View.GONE, activity.mDownloadProgressBar.getVisibility());
        assertEquals("p3", shown(activity));
    }

    /** The loader's progress event with the issue at the given percentage. */
    private static ProgressEvent progressEvent(float percent) {
        Hashtable<String, ProgressItem> progress = new Hashtable<>();
        progress.put(ISSUE_ID, new ProgressItem(percent, false));
        return new ProgressEvent(progress);
    }

    @Test
    public void issueMissingFromTheDatabaseIsReported() throws Exception {
        Intent intent = BaseJPGViewerActivity.createIntent(RuntimeEnvironment.getApplication(), "7999", null, true, true);
        controller = Robolectric.buildActivity(SmartphoneJPGViewerActivity.class, intent).setup();
        idle();
        BaseJPGViewerActivity activity = controller.get();

        assertTrue(shows(activity.findViewById(android.R.id.content), activity.getString(R.string.error_open_pdf)));
        assertEquals(View.GONE, activity.mProgressBarLayout.getVisibility());
        assertNull(activity.pageScrollView);
    }

    /** Whether a text view under the view shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tapOnABlockWithAnAddOnOpensIt() throws Exception {
        BaseJPGViewerActivity activity = open("p2", true);
        AppNetwork.publish(true);
        idle();
        View strip = activity.pageScrollView;

        // the strip's scroll to the page ends (Robolectric draws no animation frames)
        strip.scrollTo(((View) activity.currentPageView().getParent()).getLeft(), 0);

        // the middle of the lower half of the page in front
        activity.onTap(strip.getWidth() / 2f, strip.getHeight() * 3 / 4f);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("x1", started.getStringExtra("BUNLDE_ADDONID"));
        assertEquals(ISSUE_ID, started.getStringExtra("BUNDLE_ISSUE_ID"));
    }

    /**
     * Sample issue 1003 of the server stand-in as its download leaves it: two pages as images only
     * (no PDF), each page one article's block, opened on a tablet at its cover.
     */
    private BaseJPGViewerActivity openImageOnlyIssue() throws Exception {
        SampleIssueInstaller.install("1003", "http://localhost");
        return open("1003", "1003p01", false);
    }

    /** A tap at the fractions of the strip, with the page (or spread) in front scrolled into it. */
    private static void tap(BaseJPGViewerActivity activity, float x, float y) {
        View strip = activity.pageScrollView;
        strip.scrollTo(((View) activity.currentPageView().getParent()).getLeft(), 0);
        activity.onTap(strip.getWidth() * x, strip.getHeight() * y);
        idle();
    }

    private static void assertArticleOpened(BaseJPGViewerActivity activity, String articleId) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a reader is started for " + articleId, started);
        assertEquals(HtmlReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(articleId, started.getStringExtra("BUNDLE_NEWSITEM_ID"));
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void tabletInPortraitOpensTheArticleTappedOnTheCoverAndOnAPagesLowerHalf() throws Exception {
        BaseJPGViewerActivity activity = openImageOnlyIssue();
        assertEquals("Economy \u00b7 1", activity.headerView.getText().toString());

        tap(activity, 0.5f, 0.25f);
        assertArticleOpened(activity, "1003a01");

        click(activity.nextButton);
        tap(activity, 0.5f, 0.75f);
        assertArticleOpened(activity, "1003a02");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletInLandscapeOpensTheArticleTappedOnTheCoverAndOnAPagesLowerHalf() throws Exception {
        BaseJPGViewerActivity activity = openImageOnlyIssue();

        // the cover is the right page of its spread
        tap(activity, 0.75f, 0.25f);
        assertArticleOpened(activity, "1003a01");
        // the spread's empty left half is beside the blocks
        tap(activity, 0.25f, 0.25f);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.galleryPanelShown);

        // page 2 stands alone on the left of the last spread
        click(activity.nextButton);
        tap(activity, 0.25f, 0.75f);
        assertArticleOpened(activity, "1003a02");
    }

    @Test
    public void tapBesideTheBlocksShowsAndHidesTheGallery() throws Exception {
        BaseJPGViewerActivity activity = open("p2", true);
        View strip = activity.pageScrollView;
        strip.scrollTo(((View) activity.currentPageView().getParent()).getLeft(), 0);
        assertEquals(View.INVISIBLE, activity.contentView.getVisibility());

        // the upper half of page 2 has no block
        activity.onTap(strip.getWidth() / 2f, strip.getHeight() / 4f);
        idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        assertTrue(activity.galleryPanelShown);

        // paging makes room for the pages
        click(activity.nextPageButton);
        assertFalse(activity.galleryPanelShown);
    }

    @Test
    public void addOnIconsAreDrawnOntoThePageShown() throws Exception {
        BaseJPGViewerActivity activity = open("p1", true);
        Page page = activity.pages.get(1);
        // as decoded from a file: not to be drawn on
        Bitmap image = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        ImageZoomView view = new ImageZoomView(activity);
        view.setSelectedPage(page);

        view.setImage(image);

        // the icons went onto a copy that can be drawn on, and the copy is what is shown
        Bitmap shown = view.getBitmap();
        assertNotSame(image, shown);
        assertTrue(shown.isMutable());
        assertSame(shown, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
