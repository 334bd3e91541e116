/*
 * Drives the HTML reader activity under Robolectric against an issue saved into the app's
 * database, with each news item's HTML and text file written under the issue's download directory.
 * Each test builds its issue through saveIssue, which writes the article files and then stores the
 * model. It then opens the reader at a news item through open, which idles the main looper so the
 * reader's loading has finished before anything is asserted. setUp swaps RxJava's io and main
 * schedulers for trampoline and tearDown restores them. The one controller a test leaves in the
 * controller field is paused, stopped and destroyed after the test.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.ads.InterstitialPresenterWebViewActivity;
import at.apa.pdfwlclient.analytics.StatisticsManagerTest.RecordingFirebaseAnalytics;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.htmlreader.SynchronousJavascriptInterface;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The HTML reader on an issue in the app's database, with its article files on disk: articles open
 * and page, bookmarks, font size, sharing, links to other issues, an issue that can't be shown
 * yet, the print, settings, browser and website buttons and the interstitial of a new section.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlReaderActivityTest {

    /**
     * Issue id under which saveIssue stores the model, articleFile resolves the download directory
     * and open starts the reader.
     */
    private static final String ISSUE_ID = "7001";
    /**
     * Sub issue directory inside the issue's download folder; every news item is given it, and
     * articleFile writes the files beneath it.
     */
    private static final String DIRECTORY = "MAIN_20261214";

    /**
     * Controller of the reader the current test opened; tearDown winds it down unless the test
     * already destroyed it and set this to null.
     */
    private ActivityController<HtmlReaderActivity> controller;

    @Before
    public void setUp() {
        // The presenter's database and bus work runs at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Covers work observed on the Android main thread, as the handler above covers the io
        // scheduler.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Null when a test opened no reader or already tore its controller down itself, as the
        // analytics test does.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Resets both plugin handlers so later tests in the same JVM get the real schedulers
        // again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Sections "Politics" (a1, a2) and "Sport" (a3) of one sub issue, each article with its file. */
    private void saveIssue(boolean withSections) throws IOException {
        // With false, the sub issue gets an empty section list, which the compatibility-message
        // test relies on.
        saveIssue(withSections ? new String[][]{{"s1", "Politics", "a1", "a2"}, {"s2", "Sport", "a3"}} : new String[0][]);
    }

    /**
     * One sub issue with the given sections (id, title, news item ids); a news item whose id
     * starts with "o" is an overview page (level 0), the others are articles.
     */
    private void saveIssue(String[][] sectionsWithItems) throws IOException {
        Issue issue = new Issue();
        issue.setId(ISSUE_ID);
        issue.setSaveDate(new Date());
        // The sub issue's id is the issue id and its directory is DIRECTORY, the same directory
        // the news items name and their files are written under.
        SubIssue subIssue = new SubIssue(ISSUE_ID, DIRECTORY, "Main", "MAIN", "PDF", 0L, new Date(1765670400000L), null, null);
        subIssue.setOwningIssueId(ISSUE_ID);
        List<Section> sections = new ArrayList<>();
        for (String[] sectionWithItems : sectionsWithItems) {
            // Column 0 is the section id, column 1 its title; copyOfRange takes the rest as news
            // item ids, so a row of just id and title gives a section without items.
            sections.add(section(subIssue, sectionWithItems[0], sectionWithItems[1], Arrays.copyOfRange(sectionWithItems, 2, sectionWithItems.length)));
        }
        subIssue.setSectionList(sections);
        // An empty page list: this issue is read through its sections only.
        subIssue.setPageList(new ArrayList<>());
        issue.setSubIssueList(new ArrayList<>(Arrays.asList(subIssue)));
        // The save is awaited for up to ten seconds and asserted to end, so everything is stored
        // before a reader opens; a timeout fails the test here instead of in a later assertion.
        assertTrue(new IssueModelDatabaseHelper().saveIssueAsync(issue).test().awaitTerminalEvent(10, TimeUnit.SECONDS));
    }

    private Section section(SubIssue subIssue, String id, String title, String... newsItemIds) throws IOException {
        // The section's file name is its id plus .xml; nothing writes that file, as the news items
        // are attached to the section directly.
        Section section = new Section(id, title, id + ".xml", null, 0, null);
        section.setOwningIssueId(ISSUE_ID);
        section.setSubIssue(subIssue);
        List<NewsItem> items = new ArrayList<>();
        for (String newsItemId : newsItemIds) {
            // For example, o1 becomes type overview at level 0 and a1 type article at level 1; the
            // overview test shows the level deciding which pager an item is in.
            boolean overview = newsItemId.startsWith("o");
            // Every string is derived from the id ("Title a1", "Lead a1", a sharing link ending in
            // /article/a1), and the tests compare against exactly these strings.
            NewsItem item = new NewsItem(newsItemId, overview ? "overview" : "article", overview ? 0 : 1, null, newsItemId + ".html", null, newsItemId + ".txt",
                    "Title " + newsItemId, "http://localhost/article/" + newsItemId, "p1", "1", "Lead " + newsItemId, null);
            item.setOwningIssueId(ISSUE_ID);
            item.setOwnerId(id);
            item.setDirectory(DIRECTORY);
            item.setParsedFromSectionXml(true);
            item.setSection(section);
            items.add(item);
            // Both files are written for every item, overview or article, under the names the item
            // was given just above.
            write(articleFile(newsItemId + ".html"), "<html><body><h1>Title " + newsItemId + "</h1></body></html>");
            write(articleFile(newsItemId + ".txt"), "Text of " + newsItemId + ".");
        }
        section.setNewsItemList(items);
        return section;
    }

    private static File articleFile(String name) {
        // Resolves to the download dir of ISSUE_ID, then DIRECTORY, then the name, with the
        // download dir taken from FileStorage on the Robolectric application.
        return new File(new FileStorage(RuntimeEnvironment.getApplication()).getIssueDownloadDir(ISSUE_ID), DIRECTORY + File.separator + name);
    }

    private static void write(File file, String content) throws IOException {
        // Creates the directory chain on the first write; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
    }

    private HtmlReaderActivity open(String newsItemId) {
        // newsItemId may be null, which leaves the start article to the reader; two tests open it
        // that way.
        Intent intent = HtmlReaderActivity.createNewsItemIntent(RuntimeEnvironment.getApplication(), ISSUE_ID, newsItemId, false, true);
        controller = Robolectric.buildActivity(HtmlReaderActivity.class, intent).setup();
        // Idling the main looper runs work the reader posted during setup, so its pages and
        // current item are set when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static AppSettings settings() {
        // A fresh AppSettings on the application, read after the reader has written its settings.
        return new AppSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void articlesOfTheIssueOpenAtTheAskedOneAndPageOn() throws IOException {
        saveIssue(true);
        HtmlReaderActivity activity = open("a2");

        // All three articles of both sections share one pager: a1 and a2 of Politics plus a3 of
        // Sport.
        assertEquals(3, activity.viewPagerArticles.getAdapter().getCount());
        assertEquals("a2", activity.getCurrentNewsItem().getId());
        // Index 1 is a2's page, second in the order a1, a2, a3.
        WebView page = activity.articleItems.get(1).getWebView();
        // The page is loaded by file URL with a clientVersion query appended; only the part up to
        // the query name is compared, so any version value passes.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///" + articleFile("a2.html").getAbsolutePath() + "?clientVersion="));
        // The next-article label names the article after the current one, here a3 after a2.
        assertEquals("Title a3", activity.tvNextArticle.getText().toString());

        // reset moves the reader on by one article, a2 to a3, as the assertions after it show.
        activity.reset();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("a3", activity.getCurrentNewsItem().getId());
        // The article read last is where the issue opens next time.
        assertEquals("a3", settings().getViewerIdForType("HTML", ISSUE_ID));
    }

    @Test
    @Config(shadows = RecordingFirebaseAnalytics.class)
    public void articleSendsItsViewWhenShownAndItsReadingAndReadAloudTimesWhenLeft() throws IOException {
        settings().setConsentSent(true);
        saveIssue(true);
        RecordingFirebaseAnalytics.received.clear();
        // The OEWA session is fetched statically and may already hold events, so the count before
        // opening is kept and only the single new event is checked.
        int oewaViewsBefore = IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents().size();

        HtmlReaderActivity activity = open("a1");

        // Opening sends exactly one event to the recorder, which was cleared before the issue was
        // opened.
        assertEquals(Arrays.asList("screen ArticleViewer"), RecordingFirebaseAnalytics.received);
        List<IOLEvent> oewaViews = IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents();
        assertEquals(oewaViewsBefore + 1, oewaViews.size());
        // The category ends with the issue id, the title with its space turned into an underscore
        // plus a date, the sub issue's shortcut MAIN and the article id.
        assertEquals("RedCont/Nachrichten/Sonstiges/2025-12-14/7001/Title_a1_2025-12-14,MAIN,a1",
                oewaViews.get(oewaViewsBefore).getCategory());

        // The first click starts reading aloud; the second, made after the engine has reported
        // onStart for the utterance, stops it.
        shadowOf(activity).clickMenuItem(R.id.menu_texttospeech);
        // the speech engine starts speaking
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onStart("UniqueID");
        shadowOf(activity).clickMenuItem(R.id.menu_texttospeech);
        // Pausing the reader is what leaving the article looks like here; the timed events follow
        // it.
        controller.pause();

        assertEquals(Arrays.asList("screen ArticleViewer", "ArticleStartTTS Title a1", "TimedTTSForArticle", "TimedPresentArticle"),
                RecordingFirebaseAnalytics.received.stream().map(event -> event.replace(" null", "")).collect(Collectors.toList()));
        // The test destroys the reader itself and nulls the field, so tearDown does not pause an
        // already destroyed activity.
        controller.stop().destroy();
        controller = null;
    }

    @Test
    public void overviewPagesHaveTheirOwnPagerAndArticlesLeadOnToTheNextOverview() throws IOException {
        // Politics holds overview o1, then a1 and a2; Sport holds overview o2, then a3.
        saveIssue(new String[][]{{"s1", "Politics", "o1", "a1", "a2"}, {"s2", "Sport", "o2", "a3"}});
        HtmlReaderActivity activity = open("o1");

        assertEquals(0, activity.getCurrentLevel());
        assertEquals(View.VISIBLE, activity.viewPagerOverviews.getVisibility());
        // The two overviews o1 and o2 are in the overview pager.
        assertEquals(2, activity.viewPagerOverviews.getAdapter().getCount());
        // The article pager counts all five items, o1, a1, a2, o2 and a3, overviews included.
        assertEquals(5, activity.viewPagerArticles.getAdapter().getCount());

        // A link on the overview opens an article in the article pager.
        activity.showArticleById("a2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getCurrentLevel());
        assertEquals(View.VISIBLE, activity.viewPagerArticles.getVisibility());
        assertEquals("a2", activity.getCurrentNewsItem().getId());

        // Paging on past the section's last article reaches the next overview, in its own pager.
        activity.reset();
        // After a2 comes o2, the start of the next section, so the reader switches back to level
        // 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getCurrentLevel());
        assertEquals(View.VISIBLE, activity.viewPagerOverviews.getVisibility());
        // o2 is the second overview, at index 1 of its pager.
        assertEquals(1, activity.viewPagerOverviews.getCurrentItem());
        assertEquals("o2", activity.getCurrentNewsItem().getId());
    }

    @Test
    public void issueOpensAtTheArticleReadLastWhenNoneIsAsked() throws IOException {
        saveIssue(true);
        // The stored position for type HTML is what the reader opens at when no news item is
        // given.
        settings().saveLastReadPosition("HTML", ISSUE_ID, "a3");

        HtmlReaderActivity activity = open(null);

        assertEquals("a3", activity.getCurrentNewsItem().getId());
    }

    @Test
    public void bookmarkToggledInTheReaderIsStoredAndRemovedAgain() throws IOException {
        saveIssue(true);
        HtmlReaderActivity activity = open("a1");
        // Bookmarks are read straight from the database, apart from what the activity holds.
        IssueModelDatabaseHelper database = new IssueModelDatabaseHelper();

        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        shadowOf(Looper.getMainLooper()).idle();
        // blockingFirst takes the first emission; with trampoline schedulers the bookmark is
        // already stored at this point.
        assertTrue(database.isNewsItemBookmarkedAsync("a1").blockingFirst());
        // The activity's own news item is updated along with the database.
        assertTrue(activity.getCurrentNewsItem().isBookmarked());

        // A second click removes the bookmark again, so the same menu item toggles it.
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(database.isNewsItemBookmarkedAsync("a1").blockingFirst());
    }

    /** Answers the page script's call for the given expression with the given value. */
    private static Thread answerScript(WebView page, String expression, String value) {
        // Runs on its own thread because increaseFontSize is called from the test thread and waits
        // for the script's answer, which only this thread can give.
        Thread answer = new Thread(() -> {
            // Matches a loaded URL that wraps the expression in String(...) and reports back
            // through returnValue(id, ...); group 1 is the call's numeric id.
            Pattern call = Pattern.compile("String\\(" + Pattern.quote(expression) + "\\).*returnValue\\((\\d+),");
            // Polls up to 400 times at 5 ms, about two seconds; if no call appears in that time
            // the thread simply ends and the test's assertions fail.
            for (int i = 0; i < 400; i++) {
                String url = shadowOf(page).getLastLoadedUrl();
                Matcher matcher = url != null ? call.matcher(url) : null;
                if (matcher != null && matcher.find()) {
                    // The interface registered under AndroidSyncJS is handed the value under the
                    // call's id, which ends the waiting call.
                    SynchronousJavascriptInterface pageInterface = (SynchronousJavascriptInterface) shadowOf(page).getJavascriptInterface("AndroidSyncJS");
                    pageInterface.returnValue(Integer.parseInt(matcher.group(1)), value);
                    return;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt ends the answer without giving a value.
                    return;
                }
            }
        });
        answer.start();
        return answer;
    }

    @Test
    public void largerFontSizeFromThePageIsStoredAndSetOnThePages() throws Exception {
        saveIssue(true);
        HtmlReaderActivity activity = open("a1");
        WebView page = activity.articleItems.get(0).getWebView();
        WebView nextPage = activity.articleItems.get(1).getWebView();

        // The answer is started before the call so that it is already polling when the call's URL
        // is loaded.
        Thread answer = answerScript(page, "increaseFontSize()", "130");
        activity.articleAdapter.increaseFontSize(0);
        // join returns once the value has been given or the polling has given up.
        answer.join();

        // The page's answer of 130 is stored, and the same size is then set on the current page
        // and on the next one through setFontSize.
        assertEquals(130, settings().getCurrentFontSize());
        assertEquals("javascript:setFontSize(130)", shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:setFontSize(130)", shadowOf(nextPage).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null if
     * none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ResolveInfo shareTarget(String packageName, String label) {
        // A minimal ResolveInfo: a package, an activity named packageName.ShareActivity and a
        // label, which is enough to list the target and name the started component.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void shareListsTheTargetsAndStartsThePickedOneWithItsText() throws IOException {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Both targets are registered for the plain-text SEND intent, so the share sheet lists
        // exactly these two.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, shareTarget("com.example.notes", "Notes"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, shareTarget("com.twitter.android", "Twitter"));
        saveIssue(true);
        HtmlReaderActivity activity = open("a1");

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        IntentPickerSheetView sheet = find(activity.bottomSheet, IntentPickerSheetView.class);
        assertNotNull(sheet);
        ListView targets = find(sheet, ListView.class);
        assertEquals(2, targets.getAdapter().getCount());
        // Position 1 is the second registered target; its label is checked before it is clicked.
        assertEquals("Twitter", ((TextView) targets.getAdapter().getView(1, null, targets)).getText().toString());

        // Clicking position 1 starts that target with the article's text and closes the sheet.
        targets.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.ShareActivity"), started.getComponent());
        // With a sharing link the tweet is the title and the link.
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title a1 http://localhost/article/a1"));
        assertFalse(activity.bottomSheet.isSheetShowing());
    }

    @Test
    public void linkToAnotherIssueEndsTheReaderWithTheLink() throws IOException {
        saveIssue(true);
        HtmlReaderActivity activity = open("a1");
        AddOn addOn = new AddOn();
        addOn.setId("x4");
        addOn.setType(AddOn.TYPE.issuelink.name());
        addOn.setUrl("1003");

        // An add-on of type issuelink carries the target issue id in its url field; the reader
        // first asks in a dialog before it follows the link.
        activity.showIssueLink(addOn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The result holds an IssueLink under BUNDLE_ISSUELINK whose issue id is the add-on's url.
        IssueLink link = (IssueLink) shadowOf(activity).getResultIntent().getSerializableExtra("BUNDLE_ISSUELINK");
        assertEquals("1003", link.getIssueId());
    }

    @Test
    public void issueWithoutSectionsNotYetDownloadedShowsTheCompatibilityMessage() throws IOException {
        // With no sections there is nothing to page through, so the reader shows the message
        // asking for the complete issue.
        saveIssue(false);
        HtmlReaderActivity activity = open(null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.compatibilitymode_load_complete_issue),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * The reader's print manager, Android's, handing its jobs to a print service that keeps their
     * names (Robolectric's activity context is not the activity the print manager asks for).
     */
    private static List<String> printJobs(HtmlReaderActivity activity) {
        // Collects the job names the proxy receives, in call order.
        List<String> jobs = new ArrayList<>();
        // A dynamic proxy of IPrintManager: a call to print records its first argument, the job
        // name, and every call returns null.
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(), new Class<?>[]{IPrintManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        jobs.add((String) args[0]);
                    }
                    return null;
                });
        // PrintManager's constructor is hidden, so it is called by reflection with the activity,
        // the proxy and two ints passed as 0.
        PrintManager printManager = ReflectionHelpers.callConstructor(PrintManager.class, ClassParameter.from(Context.class, activity),
                ClassParameter.from(IPrintManager.class, service), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService(Context.PRINT_SERVICE, printManager);
        return jobs;
    }

    /** The web view's print adapter, which Robolectric's web view does not make. */
    @Implements(WebView.class)
    public static class ShadowPrintableWebView extends ShadowWebView {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            // onLayout and onWrite do nothing; the test only checks the job name handed to print.
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel, WriteResultCallback callback) {
                }
            };
        }
    }

    @Test
    @Config(shadows = ShadowPrintableWebView.class)
    public void toolbarPrintsTheArticleAndOpensSettingsTheArticleOnlineAndTheWebsite() throws IOException {
        saveIssue(true);
        HtmlReaderActivity activity = open("a1");
        List<String> printJobs = printJobs(activity);
        // All four toolbar items must be visible before they are clicked.
        for (int id : new int[]{R.id.menu_printarticle, R.id.menu_preferences, R.id.menu_showexternal, R.id.menu_website}) {
            assertTrue(activity.menu.findItem(id).isVisible());
        }

        shadowOf(activity).clickMenuItem(R.id.menu_printarticle);
        assertEquals(1, printJobs.size());
        // Only the ending " - Title a1" of the job name is checked; the part before it is not.
        assertTrue(printJobs.get(0).endsWith(" - Title a1"));

        shadowOf(activity).clickMenuItem(R.id.menu_preferences);
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_showexternal);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertEquals("http://localhost/article/a1", article.getDataString());

        // The website is a page of the server.
        shadowOf(activity).clickMenuItem(R.id.menu_website);
        // Trailing slashes are stripped from the server base URL before /web/index.html is
        // appended, so a base URL with or without one compares the same.
        assertEquals(new AppConfig(activity).getServerBaseUrl().replaceAll("/+$", "") + "/web/index.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void changeOfSectionShowsTheServersInterstitialOnceAndNoneWithinTheQuietTime() throws IOException {
        saveIssue(true);
        HtmlReaderActivity activity = open("a1");

        // a1 to a2 stays within Politics, so nothing is started.
        activity.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a3 opens the section "Sport".
        activity.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching a3 starts exactly one interstitial; the next poll finds nothing more.
        Intent interstitial = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialPresenterWebViewActivity.class.getName(), interstitial.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back in "Politics" within ADUNIT_DONOTDISTURBINSECONDS.
        activity.showPreviousArticle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a2", activity.getCurrentNewsItem().getId());
        // Going back changes section again, yet no second interstitial is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The interstitial's intent is opened as a real activity to see which page its web view
        // loads.
        InterstitialPresenterWebViewActivity ad = Robolectric.buildActivity(InterstitialPresenterWebViewActivity.class, interstitial).setup().get();
        WebView page = find(ad.getWindow().getDecorView(), WebView.class);
        // Its web view loads interstitial.html under the server's /web path, with trailing slashes
        // stripped from the base URL as for the website button.
        assertEquals(new AppConfig(ad).getServerBaseUrl().replaceAll("/+$", "") + "/web/interstitial.html", shadowOf(page).getLastLoadedUrl());
    }
}
