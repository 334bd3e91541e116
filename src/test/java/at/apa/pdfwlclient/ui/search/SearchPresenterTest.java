/*
 * Tests SearchPresenter wired to real settings, SOAP client, repository and statistics objects,
 * with a StubServer on a free port serving the stubs/server-data folder. For local search a test
 * first saves issue 1001 through the repository's issue database and copies its article text files
 * into the download folder. The presenter is then called, and its results arrive in RecordingView,
 * whose fields start null or false. await() polls those fields while idling the main looper.
 * Adapter grouping is checked by feeding the recorded results back into createListForAdapter.
 */
package at.apa.pdfwlclient.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.SearchResultItemLocal;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapter;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelChild;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import stubserver.StubServer;

/**
 * The search presenter over a downloaded issue of the server stand-in's sample data and over the
 * stand-in's archive search; a recording view stands where the search screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    private StubServer server;
    private IssueRepository repository;
    private FileStorage fileStorage;
    private SearchPresenter presenter;
    private RecordingView view;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so the base URL is read back and published
        // under SERVER_BASE_URL before any client object is built.
        server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        AppConfig config = new AppConfig(app);
        DeviceHelper deviceHelper = new DeviceHelper(app, settings, config);
        DateFormatHelper dateFormatHelper = new DateFormatHelper(app, settings);
        SoapClient soapClient = new SoapClient(app, deviceHelper, config, settings, dateFormatHelper);
        repository = new IssueRepository(soapClient, null, settings, config, new ReaderDatabaseHelper(),
                new IssueModelDatabaseHelper(), dateFormatHelper);
        fileStorage = new FileStorage(app);
        StatisticsManager statistics = new StatisticsManager(app, repository, settings, config, deviceHelper, fileStorage);

        // The presenter gets its database from repository.getIssueDatabase(), the same call
        // saveDownloadedIssue saves through, so local searches see the saved issue.
        presenter = new SearchPresenter(repository, settings, repository.getIssueDatabase(), dateFormatHelper,
                statistics, new ProgressBus(), new StringEventBus(), new MessageBus(), fileStorage);
        // The activity only serves as the context returned by getViewContext().
        view = new RecordingView(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        // Undoes setUp: the view is detached, the property is cleared so no later test sees this
        // server's URL, and the server is stopped.
        presenter.detachView();
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    /**
     * The stand-in's issue 1001 as a download leaves it: in the database, with the article files
     * of its section in the issue's folder.
     */
    private void saveDownloadedIssue() throws Exception {
        String issueId = "1001";
        String directory = "MAIN_20261211";
        Issue issue = new Issue();
        issue.setId(issueId);
        issue.setSaveDate(new Date());
        // The directory given here is also the folder, under the issue's download directory, that
        // the article text files are copied into below.
        SubIssue subIssue = new SubIssue(issueId, directory, "Main edition", "MAIN", "PDF", 0L, new Date(1796947200000L), null, null);
        subIssue.setOwningIssueId(issueId);
        Section section = new Section("1001s01", "Lokales", "1001s01.xml", null, 0, null);
        section.setOwningIssueId(issueId);
        section.setSubIssue(subIssue);
        List<NewsItem> items = new ArrayList<>();
        String[][] articles = {{"1001a01", "Council approves new bridge over the river"}, {"1001a02", "Local club wins the winter cup"}};
        for (String[] article : articles) {
            // The item's text field is its file name, "<id>.txt"; the preview test at the end
            // builds the same issue folder, directory and file name path by hand.
            NewsItem item = new NewsItem(article[0], "article", 1, null, article[0] + ".html", null, article[0] + ".txt",
                    article[1], null, "1001p01", "1", null, null);
            item.setOwningIssueId(issueId);
            item.setOwnerId(section.getId());
            item.setDirectory(directory);
            item.setParsedFromSectionXml(true);
            item.setSection(section);
            items.add(item);
            File file = new File(fileStorage.getIssueDownloadDir(issueId), directory + File.separator + article[0] + ".txt");
            // An existing folder passes as well, so a second save does not fail; if mkdirs returns
            // false the assertion stops the test.
            assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
            // The text comes from the server's sample data; REPLACE_EXISTING lets a rerun
            // overwrite the copy.
            Files.copy(new File("stubs/server-data/issues/1001/" + directory + "/" + article[0] + ".txt").toPath(), file.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        section.setNewsItemList(items);
        // The object graph is linked bottom up. Each list is a mutable ArrayList, and the page
        // list is set to an empty one rather than left unset.
        subIssue.setSectionList(new ArrayList<>(Collections.singletonList(section)));
        subIssue.setPageList(new ArrayList<>());
        issue.setSubIssueList(new ArrayList<>(Collections.singletonList(subIssue)));
        // test() subscribes to the save, and awaitTerminalEvent blocks up to 10 seconds and
        // returns false on a timeout, so a save that has not finished fails here and no search
        // runs on it.
        assertTrue(repository.getIssueDatabase().saveIssueAsync(issue).test().awaitTerminalEvent(10, TimeUnit.SECONDS));
    }

    /** Runs the main looper, where the presenter's results arrive, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 30-second budget; each pass delivers queued main-looper tasks, then sleeps 20 ms so
        // background work can post more.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers anything posted just before the deadline; only then does a
        // still-false condition fail with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void wordIsFoundInADownloadedIssuesArticle() throws Exception {
        saveDownloadedIssue();

        // The query is upper case while the title has "bridge" in lower case, so the test expects
        // case-insensitive matching.
        presenter.searchInIssues("BRIDGE");
        // Waits for both the results and hideDialog, so the assertions never run while the search
        // is still closing its dialog.
        await(() -> view.results != null && view.dialogHidden);

        assertEquals(1, view.results.size());
        SearchResultItemLocal hit = (SearchResultItemLocal) view.results.get(0);
        assertEquals("1001", hit.getIssueId());
        assertEquals("1001a01", hit.getArticleId());
        assertEquals("Council approves new bridge over the river", hit.getArticleTitle());
        // title once, text three times
        assertEquals(4, hit.getNumberOfOccurences());
        // the preview is the text without the title
        assertTrue(hit.getArticleText(), hit.getArticleText().startsWith("The city council voted for a second bridge."));

        // grouped by issue, each hit keyed by its article
        presenter.createListForAdapter(view.results, null);
        await(() -> view.heads != null);
        assertEquals(1, view.heads.size());
        assertEquals("1001", view.heads.get(0).getHeading());
        SearchAdapterModelChild child = view.heads.get(0).getItems().get(0);
        assertEquals("1001a01", child.getKey());
        // The adapter is built straight from the recorded heads, and indexOfArticle is asked only
        // after toggleAllGroups.
        SearchAdapter adapter = new SearchAdapter(view.heads, null);
        adapter.toggleAllGroups();
        assertTrue(adapter.indexOfArticle("1001a01") >= 0);
    }

    @Test
    public void emptyQueryListsEveryLocalArticleAndNothingFromTheArchive() throws Exception {
        saveDownloadedIssue();

        // An empty query is expected to return every article of the saved issue, here both of
        // them; the ids are sorted because no order is asserted.
        presenter.searchInIssues("");
        await(() -> view.results != null && view.dialogHidden);
        List<String> ids = new ArrayList<>();
        for (SearchResultItem item : view.results) {
            ids.add(item.getArticleId());
        }
        Collections.sort(ids);
        assertEquals("[1001a01, 1001a02]", ids.toString());

        // Cleared so the await below waits for the server search's own hideDialog, not the local
        // search's earlier one.
        view.dialogHidden = false;
        // The server search gets an empty query as its second argument, and the test expects it to
        // hide keyboard and dialog without ever calling showSearchData.
        presenter.searchOnServer(new SearchDataForServer("", "", 1, "", "", new HashMap<>()));
        await(() -> view.dialogHidden);
        assertTrue(view.keyboardHidden);
        assertNull(view.serverData);
    }

    @Test
    public void serverSearchShowsTheStandInsMatchesGroupedByIssue() throws Exception {
        // The second argument is the query; the server's sample data is expected to match one
        // article in issue 1001 and one in 1004.
        presenter.searchOnServer(new SearchDataForServer("", "winter cup", 1, "", "", new HashMap<>()));
        await(() -> view.serverData != null && view.dialogHidden);

        List<String> articles = new ArrayList<>();
        for (SearchResultItem item : view.serverData.getSearchResultItemServer()) {
            articles.add(item.getArticleId());
        }
        Collections.sort(articles);
        assertEquals("[1001a02, 1004a02]", articles.toString());
        assertEquals(2, view.serverData.getSearchArticleCount());

        // This time the server data is passed along with its items, unlike the local case above.
        presenter.createListForAdapter(view.serverData.getSearchResultItemServer(), view.serverData);
        await(() -> view.heads != null);
        assertEquals(2, view.heads.size());
        for (SearchAdapterModelHead head : view.heads) {
            // not downloaded here: a placeholder issue, readable only once downloaded
            assertFalse(head.getIssue().isReadable());
            // Each group is headed by the issue id of its first item.
            assertEquals(head.getHeading(), head.getItems().get(0).getItem().getIssueId());
        }
    }

    @Test
    public void previewIsCutAroundTheFirstMatchOfTheTextShown() throws Exception {
        // The title has no "Brücke", and the text is the title plus a newline, then 20 copies of a
        // 21-character sentence (420 characters), then the one sentence with the match, so the
        // only hit lies at the very end.
        String title = "Ein sehr langer Titel über die Verkehrsplanung der Stadt und ihre Folgen für Radfahrer und Fußgänger";
        StringBuilder text = new StringBuilder(title).append("\n");
        for (int i = 0; i < 20; i++) {
            text.append("Die Straße ist groß. ");
        }
        text.append("Die neue Brücke steht. Ende.");
        File dir = new File(fileStorage.getIssueDownloadDir("77"), "MAIN_1");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // try-with-resources closes the writer, so the file is complete before the search reads
        // it.
        try (FileWriter writer = new FileWriter(new File(dir, "77a1.txt"))) {
            writer.write(text.toString());
        }
        // Only the fields the search uses are set: id, owning issue, directory, text file name and
        // title; no database is involved.
        NewsItem item = new NewsItem();
        item.setId("77a1");
        item.setOwningIssueId("77");
        item.setDirectory("MAIN_1");
        item.setText("77a1.txt");
        item.setTitle(title);

        // Called directly and synchronously; the lower-case query has to match "Brücke".
        List<SearchResultItem> hits = presenter.searchInNewsItems(Collections.singletonList(item), "brücke");

        assertEquals(1, hits.size());
        String preview = hits.get(0).getArticleText();
        assertTrue(preview, preview.contains("Die neue Brücke steht. Ende."));
        // the window runs to the end of the text: no "..." behind, no letter lost
        assertTrue(preview, preview.endsWith("Ende."));
        // The match lies 400 or more characters into the text, so the window is cut at the front
        // and begins with "... ".
        assertTrue(preview, preview.startsWith("... "));
        assertEquals(1, hits.get(0).getNumberOfOccurences());
    }

    /** Records what the presenter hands to the search screen. */
    static class RecordingView implements SearchScreenView {
        /**
         * The presenter writes these fields and the test reads them through await(); null or false
         * means the call has not happened yet.
         */
        final Activity activity;
        List<SearchResultItem> results;
        SearchDataForServer serverData;
        List<SearchAdapterModelHead> heads;
        boolean dialogHidden;
        boolean keyboardHidden;

        RecordingView(Activity activity) {
            this.activity = activity;
        }

        @Override public Context getViewContext() { return activity; }
        @Override public void reset() { }
        @Override public void showMessage(int anyMessage) { }
        @Override public void showSearchData(SearchDataForServer data) { serverData = data; }
        /**
         * showResults and showNothingFound both fill results, the latter with an empty list, so
         * awaiting results != null also ends on a search with no hits.
         */
        @Override public void showResults(List<SearchResultItem> results) { this.results = results; }
        /**
         * Both showAdapterModels and showHeads store into heads, so createListForAdapter is
         * awaited the same way whichever of the two the presenter calls.
         */
        @Override public void showAdapterModels(List<SearchAdapterModelHead> models, SearchDataForServer data) { heads = models; }
        @Override public void showHeads(List<SearchAdapterModelHead> heads) { this.heads = heads; }
        /**
         * No filter adapter is needed by these tests.
         */
        @Override public SearchAdapter getFilterAdapter() { return null; }
        @Override public void hideDialog() { dialogHidden = true; }
        @Override public void showWarning(int anyMessage) { }
        @Override public void showDetails(Hashtable<String, ProgressItem> stat) { }
        @Override public void showProgress() { }
        @Override public void showProgress(int headerTypeCode) { }
        @Override public void finishView() { }
        @Override public void showTitle(String title) { }
        @Override public void hideKeyboard() { keyboardHidden = true; }
        @Override public void showNothingFound() { results = new ArrayList<>(); }
    }
}
