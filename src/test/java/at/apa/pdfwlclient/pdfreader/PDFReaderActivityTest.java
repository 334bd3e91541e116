/*
 * Runs the PDF reader under Robolectric on an issue written to disk and stored in the database,
 * then checks paging, popover, add-on taps and pure e-paper mode. downloadedIssue must run before
 * open: it writes the issue XML, the page XMLs and small PDFs, parses them with IssueParser, marks
 * page completeness and waits for the database save. open then starts the reader with intent
 * extras that make it load that stored issue. setUp replaces the Rx io and main-thread schedulers
 * with trampoline so database and bus work runs inline, and each step idles the main looper so
 * posted work runs before the assertions.
 */
package at.apa.pdfwlclient.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import at.apa.pdfwlclient.AppNetwork;
import at.apa.pdfwlclient.ads.InterstitialPresenterWebViewActivity;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The PDF reader on a downloaded issue of two pages: it opens at a page, pages with its buttons,
 * opens a page's popover ad, starts a tapped add-on but none in pure e-paper mode, and is not
 * started without a licence.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFReaderActivityTest {

    private static final String ISSUE_ID = "7101";
    /**
     * Both values must match the id and directory attributes in the issue XML; DIRECTORY is the
     * subfolder that holds the page files, and the popover test expects it in the page directory
     * extra.
     */
    private static final String DIRECTORY = "MAIN_20261214";

    /**
     * Kept so tearDown can destroy the reader; it stays null in a test that never opens one.
     */
    private ActivityController<PDFReaderActivity> controller;

    @Before
    public void setUp() {
        // Marks external storage mounted before any storage helper or activity runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The presenter's database and bus work runs at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the main-thread scheduler also on trampoline, work observed on the main thread runs
        // inline instead of waiting for the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // setup() left the activity resumed, so it is paused, stopped and destroyed in that
            // order.
            controller.pause().stop().destroy();
        }
        // Resetting both plugin sets keeps the trampoline handlers from carrying into other test
        // classes run in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void write(File file, String content) throws IOException {
        // Creates the issue folder and the DIRECTORY subfolder first; Files.write throws if the
        // parent folder is absent.
        file.getParentFile().mkdirs();
        // ISO-8859-1 writes one byte per character, so the file's byte count equals
        // String.length(), which pdf() uses for the stream's /Length.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A one-page PDF file of A4 size showing its name. */
    private static String pdf(String name) {
        // For name "p1" this content string is 33 characters, so the stream is declared with
        // /Length 33.
        String content = "BT /F1 24 Tf 60 760 Td (" + name + ") Tj ET";
        // The MediaBox of 595 by 842 points matches the width and height given to each page in the
        // issue XML.
        return "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
                + "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n"
                + "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R >>\nendobj\n"
                + "4 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream\nendobj\n"
                + "trailer\n<< /Root 1 0 R >>\n%%EOF\n";
    }

    /**
     * Issue 7101 as a finished download leaves it (issue XML, page XMLs and page PDFs in the app's
     * issue folder), parsed and saved with its pages complete but the one given: page 1's lower half is a block with
     * a slideshow add-on, page 2 has no blocks and a popover ad.
     */
    private static void downloadedIssue(String incompletePageId) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new FileStorage(app).getIssueDownloadDir(ISSUE_ID);
        // Page pdf and pageXml names are relative; they are written under DIRECTORY below, next to
        // each other.
        write(new File(folder, "E_issue_" + ISSUE_ID + "_AndroidNormal.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ISSUES id=\"" + ISSUE_ID + "\">\n<ISSUE id=\"" + ISSUE_ID + "\" directory=\"" + DIRECTORY + "\" mutationName=\"Stadt\" mutationShortcut=\"ST\" contentType=\"PDF\">\n"
                + "<PAGE id=\"p1\" number=\"1\" chapter=\"Politik\" pageXml=\"p1.xml\" pdf=\"p1.pdf\" thumbnail=\"p1.jpg\" width=\"595.0\" height=\"842.0\"/>\n"
                + "<PAGE id=\"p2\" number=\"2\" chapter=\"Sport\" pageXml=\"p2.xml\" pdf=\"p2.pdf\" thumbnail=\"p2.jpg\" width=\"595.0\" height=\"842.0\"/>\n"
                + "</ISSUE>\n</ISSUES>\n");
        // The block's polygon spans the full width and y from 0.5 to 1, the lower half; the tap
        // tests aim at three quarters of the page height, inside it.
        write(new File(folder, DIRECTORY + "/p1.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PAGE id=\"p1\">\n"
                + "<BLOCK type=\"article\" polygon=\"0,0.5 1,0.5 1,1 0,1\">\n"
                + "<ADDON id=\"x1\" type=\"slideshow\" title=\"Fotos\" filename=\"slideshow1/slideshow.xml\"/>\n"
                + "</BLOCK>\n</PAGE>\n");
        // The popover path is stored as written; the popover test expects exactly this string in
        // the started intent.
        write(new File(folder, DIRECTORY + "/p2.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PAGE id=\"p2\" popover=\"ad/index.html\"/>\n");
        write(new File(folder, DIRECTORY + "/p1.pdf"), pdf("p1"));
        write(new File(folder, DIRECTORY + "/p2.pdf"), pdf("p2"));
        AppSettings settings = new AppSettings(app);
        DeviceHelper deviceHelper = new DeviceHelper(app, settings, new AppConfig(app));
        // The file name must be the one written above in the same folder.
        Issue issue = new IssueParser(deviceHelper, new DateFormatHelper(app, settings))
                .parseIssue(ISSUE_ID, folder, "E_issue_" + ISSUE_ID + "_AndroidNormal.xml", null);
        for (SubIssue subIssue : issue.getSubIssueList()) {
            for (Page page : subIssue.getPageList()) {
                // With a null id every page is complete, since equals(null) is false for every id;
                // with "p2" only page 2 stays incomplete.
                page.setComplete(!page.getId().equals(incompletePageId));
            }
        }
        issue.setFullyDownloaded(true);
        // test() subscribes, awaitDone blocks up to 10 seconds and assertNoErrors fails the test
        // if saving failed, so the issue is stored before the reader looks it up.
        new IssueModelDatabaseHelper().saveIssueAsync(issue).test().awaitDone(10, TimeUnit.SECONDS).assertNoErrors();
    }

    /** Started with the extras createIntent gives it, which it does only with an active licence. */
    private PDFReaderActivity open(String pageId) {
        // Built by hand because createIntent returns null here; BUNDLE_OPENFROMDATABASE makes the
        // reader load the issue saved by downloadedIssue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class)
                .putExtra("BUNDLE_ISSUE_ID", ISSUE_ID)
                .putExtra("BUNDLE_PAGE_ID", pageId)
                .putExtra("BUNDLE_OPENFROMDATABASE", true);
        // setup() drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup();
        // Runs work the reader posted while opening, such as loading the page, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void createIntentIsNullWithoutALicence() {
        // A plain activity serves only as the context for the config and createIntent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] licence = new AppConfig(activity).getPdfReaderLicence();

        // Whatever licence AppConfig gives in this environment, createIntent must return null for
        // it.
        assertNull(PDFReaderActivity.createIntent(activity, ISSUE_ID, null, licence, true));
    }

    @Test
    public void readerOpensTheIssueAtThePageAndPagesForwardAndBack() throws IOException {
        downloadedIssue(null);
        PDFReaderActivity activity = open("p2");

        assertEquals("p2", activity.getCurrentPage().getId());
        // p2 is the second page of the issue, so the pager shows index 1.
        assertEquals(1, activity.customViewPager.getCurrentItem());
        // A non-null first page means the PDF layout has opened the page's file.
        assertNotNull(activity.getController().getPDFLayout().vGetPage(0));

        activity.btnPreviousPage.performClick();
        // The page change is posted, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p1", activity.getCurrentPage().getId());
        assertEquals(0, activity.customViewPager.getCurrentItem());

        activity.btnNextPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p2", activity.getCurrentPage().getId());
        // The page read last is where the issue opens next time.
        assertEquals("p2", new AppSettings(activity).getViewerIdForType("PDF", ISSUE_ID));
    }

    /** The main looper's work for up to five seconds, until the reader starts another activity. */
    private static Intent awaitStartedActivity(PDFReaderActivity activity) throws InterruptedException {
        Intent started = null;
        // Polls at most 50 times, 100 ms apart, about five seconds; returns null if nothing was
        // started by then.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void popoverOfAPageOpensOnceThePageIsDownloaded() throws Exception {
        // Page 2 is left incomplete, as during a running download.
        downloadedIssue("p2");
        PDFReaderActivity activity = open("p1");

        activity.btnNextPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second of sleep and another idle let delayed or cross-thread work reach the looper
        // before checking.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // the next chapter shows its interstitial; the popover waits for its page
        assertEquals(InterstitialPresenterWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing more was started: the popover of incomplete page 2 has not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The download finishes: the page is stored complete.
        IssueModelDatabaseHelper database = new IssueModelDatabaseHelper();
        Page page = database.getPageByIdSync("p2", ISSUE_ID);
        page.setComplete(true);
        // Saving the page complete is the only change; awaitStartedActivity then gives the reader
        // time to react to it.
        database.savePageSync(page);

        Intent started = awaitStartedActivity(activity);
        assertEquals(EPaperPopoverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ad/index.html", started.getStringExtra("POPOVERADURL"));
        // The page directory extra is the issue folder joined with DIRECTORY, where the page files
        // were written.
        assertEquals(new File(new FileStorage(activity).getIssueDownloadDir(ISSUE_ID), DIRECTORY).getPath(), started.getStringExtra("POPOVERADPAGEDIR"));
    }

    @Test
    public void addOnTapStartsItsActivity() throws IOException {
        downloadedIssue(null);
        PDFReaderActivity activity = open("p1");
        // Publishes true through AppNetwork and idles so its listeners run before the tap.
        AppNetwork.publish(true);
        shadowOf(Looper.getMainLooper()).idle();
        APAReaderController page = activity.getController();
        PDFLayout layout = page.getPDFLayout();
        VPage shown = layout.vGetPage(0);

        // The lower half of page 1 is the block with the slideshow.
        page.onSingleTap(shown.GetX() + shown.GetWidth() / 2 - layout.vGetX(), shown.GetY() + shown.GetHeight() * 3 / 4 - layout.vGetY());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), started.getComponent().getClassName());
        // x1 is the add-on id from page 1's XML.
        assertEquals("x1", started.getStringExtra("BUNLDE_ADDONID"));
    }

    @Test
    public void pureEpaperButtonLeavesTheAddOnsOut() throws IOException {
        downloadedIssue(null);
        PDFReaderActivity activity = open("p1");
        AppNetwork.publish(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.menu.findItem(R.id.menu_pureepaper).isVisible());

        // Selects the menu item as a user would, running the activity's item handling.
        shadowOf(activity).clickMenuItem(R.id.menu_pureepaper);
        APAReaderController page = activity.getController();
        PDFLayout layout = page.getPDFLayout();
        VPage shown = layout.vGetPage(0);
        // The same point as in addOnTapStartsItsActivity, inside the slideshow's block.
        page.onSingleTap(shown.GetX() + shown.GetWidth() / 2 - layout.vGetX(), shown.GetY() + shown.GetHeight() * 3 / 4 - layout.vGetY());

        // The slideshow's block no longer opens it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isPureEpaperEnabled());
    }
}
