/*
 * Exercises IssueModelDatabaseHelper on a real DBFlow database. Each test opens it itself through
 * openDatabase, and tearDown destroys FlowManager after every test. Issues come from sampleIssue,
 * which builds the whole object tree by hand and sets the owning ids on each child. Most tests
 * save one or more samples, then check lookups scoped by issue id, the deletion flag and issue
 * locks. The upgrade test instead writes a version-6 file with raw SQLite before opening, so
 * DBFlow's upgrade runs on that file.
 */
package at.apa.pdfwlclient.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import at.apa.pdfwlclient.data.model.IssueLock;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The issue database through the app's own helper: an issue saved and read back, the queries the
 * shelves and the delete dialog rest on, and the upgrade of an older database file.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDatabaseTest {

    private IssueModelDatabaseHelper helper;

    @Before
    public void setUp() {
        helper = new IssueModelDatabaseHelper();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Kept out of setUp so the upgrade test can place its old database file before DBFlow opens
     * it.
     */
    private void openDatabase() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /** One sub issue with one page (two news items, a block with an add-on) and one section. */
    private static Issue sampleIssue(String issueId, Date saveDate) {
        Issue issue = new Issue();
        issue.setId(issueId);
        issue.setSaveDate(saveDate);
        // The "PDF" argument is what getIssueContentType later returns for this issue.
        SubIssue subIssue = new SubIssue(issueId, "MAIN_20261214", "Main", "MAIN", "PDF", 100L, saveDate, null, null);
        subIssue.setOwningIssueId(issueId);

        Page page = new Page();
        page.setId("p1");
        page.setOwningIssueId(issueId);
        page.setNumber("1");
        page.setSubIssue(subIssue);
        List<NewsItem> pageItems = new ArrayList<>();
        for (String id : Arrays.asList("a1", "a2")) {
            // Every sample reuses ids p1, a1 and a2 whatever its issue id, so the lookups must
            // tell samples apart by owning issue.
            NewsItem item = new NewsItem(id, null, 1, null, id + ".html", null, null, "Title " + id, null, "p1", "1", "Lead " + id, null);
            item.setOwningIssueId(issueId);
            item.setOwnerId("p1");
            pageItems.add(item);
        }
        page.setNewsItemList(pageItems);
        Block block = new Block();
        block.setId("p1_1");
        block.setPageId("p1");
        block.setOwningIssueId(issueId);
        block.setAssignedNewsItem("a2");
        // initPolygon derives the block's bounds from these points. The smallest Y is 0.5, which
        // reads back as the block's top-left Y.
        block.setPolygon("0,0.5 1,0.5 1,1 0,1");
        block.initPolygon();
        AddOn addOn = new AddOn();
        addOn.setId("x1");
        addOn.setType(AddOn.TYPE.video.name());
        addOn.setOwningIssueId(issueId);
        addOn.setBlock(block);
        block.setAddOnList(new ArrayList<>(Collections.singletonList(addOn)));
        page.setBlockList(new ArrayList<>(Collections.singletonList(block)));
        subIssue.setPageList(new ArrayList<>(Collections.singletonList(page)));

        Section section = new Section("s1", "Politics", "s1.xml", null, 0, null);
        section.setOwningIssueId(issueId);
        section.setSubIssue(subIssue);
        // A second news item reusing id a1, owned by the section and flagged as parsed from the
        // section XML. The same article is therefore stored once under the page and once under the
        // section.
        NewsItem sectionItem = new NewsItem("a1", null, 1, null, "a1.html", null, null, "Title a1", null, "p1", "1", "Lead a1", null);
        sectionItem.setOwningIssueId(issueId);
        sectionItem.setOwnerId("s1");
        sectionItem.setParsedFromSectionXml(true);
        sectionItem.setSection(section);
        section.setNewsItemList(new ArrayList<>(Collections.singletonList(sectionItem)));
        subIssue.setSectionList(new ArrayList<>(Collections.singletonList(section)));

        issue.setSubIssueList(new ArrayList<>(Collections.singletonList(subIssue)));
        return issue;
    }

    private void save(Issue issue) {
        // awaitTerminalEvent returns false only on timeout. An error also counts as terminal, so
        // this checks that the save ended in time, not that it succeeded.
        assertTrue(helper.saveIssueAsync(issue).test().awaitTerminalEvent(10, TimeUnit.SECONDS));
    }

    @Test
    public void savedIssueReadsBackWithItsPagesSectionsAndNewsItems() {
        openDatabase();
        save(sampleIssue("1005", new Date(1000L)));

        // The full read rebuilds the links: the block reaches news item a2 through its assigned
        // id, and the section item reaches its section and sub issue.
        Issue issue = helper.getFullIssueObservableById("1005").blockingFirst();
        assertEquals(1, issue.getSubIssueList().size());
        SubIssue subIssue = issue.getSubIssueList().get(0);
        assertEquals("Main", subIssue.getMutationName());
        Page page = subIssue.getPageList().get(0);
        assertEquals("p1", page.getId());
        assertEquals(2, page.getNewsItemList().size());
        Block block = page.getDbBlockList().get(0);
        assertEquals(0.5f, block.getBlockTopLeftY(), 0f);
        assertEquals("a2", block.getNewsItem().getId());
        assertEquals("video", block.getAddOnList().get(0).getType());
        Section section = subIssue.getSectionList().get(0);
        assertEquals("Politics", section.getTitle());
        NewsItem sectionItem = section.getNewsItemList().get(0);
        assertTrue(sectionItem.isParsedFromSectionXml());
        assertEquals("Politics", sectionItem.getSection().getTitle());
        assertEquals("Main", sectionItem.getSection().getSubIssue().getMutationName());
        assertTrue(helper.hasNewsItemsForIssue("1005"));
        assertEquals("PDF", helper.getIssueContentType("1005"));

        // After the delete, both the issue count and the news items of 1005 are gone, not just the
        // issue row.
        helper.deleteIssue(issue).test().awaitTerminalEvent(10, TimeUnit.SECONDS);
        assertEquals(0, helper.getCountOfIssuesInDb());
        assertFalse(helper.hasNewsItemsForIssue("1005"));
    }

    @Test
    public void issueByIdIgnoresOtherIssuesWithoutDeletionFlag() {
        openDatabase();
        save(sampleIssue("1001", new Date(1000L)));
        save(sampleIssue("1002", new Date(2000L)));
        // rows written before the markedForDeletion column existed hold NULL there
        FlowManager.getDatabase(Placeholder.class).getWritableDatabase()
                .execSQL("UPDATE Issue SET markedForDeletion = NULL WHERE id = '1001'");

        // 1001's NULL flag does not keep 1002 from being found. After 1002 is flagged, the stream
        // emits nothing, so the check uses toList, because blockingFirst would throw on an empty
        // stream.
        assertEquals("1002", helper.getPartialLocalIssueWithFirstPage("1002").blockingFirst().getId());
        helper.updateIssueMarkedForDeletion("1002", true);
        assertTrue(helper.getPartialLocalIssueWithFirstPage("1002").toList().blockingGet().isEmpty());
    }

    @Test
    public void pageCompletenessIsReadFromTheRequestedIssue() {
        openDatabase();
        Issue first = sampleIssue("1001", new Date(1000L));
        first.getSubIssueList().get(0).getPageList().get(0).setComplete(true);
        // 1000 is saved with p1 left incomplete, and 1001 with p1 complete. Both pages have id p1,
        // so getting true for 1001 and false for 1000 shows the lookup uses the issue id.
        save(sampleIssue("1000", new Date(500L)));
        save(first);

        assertTrue(helper.isPageComplete("p1", "1001"));
        assertFalse(helper.isPageComplete("p1", "1000"));
    }

    @Test
    public void partsNotStoredReadAsAbsent() {
        openDatabase();
        save(sampleIssue("1005", new Date(1000L)));
        Issue withoutSubIssues = new Issue();
        withoutSubIssues.setId("1004");
        withoutSubIssues.setSubIssueList(new ArrayList<>());
        save(withoutSubIssues);

        // Ids never saved under 1005 read back as null, and the completeness check reads false.
        assertNull(helper.getSubIssueByIdSync("MAIN_20261215", "1005"));
        assertNull(helper.getPageByIdSync("p9", "1005"));
        assertNull(helper.getSectionByIdSync("s9", "1005"));
        assertFalse(helper.isPageComplete("p9", "1005"));
        // 1004 has no sub issue rows, so its content type comes back as the empty string rather
        // than null.
        assertEquals("", helper.getIssueContentType("1004"));
    }

    @Test
    public void oldestIssuesForDeletionSkipLockedOnes() {
        openDatabase();
        // Saved out of date order. The result runs oldest save date first, and 1001 is skipped
        // though it is the oldest, because it is locked.
        save(sampleIssue("1003", new Date(3000L)));
        save(sampleIssue("1001", new Date(1000L)));
        save(sampleIssue("1002", new Date(2000L)));
        IssueLock lock = new IssueLock();
        lock.setIssueId("1001");
        lock.setLocked(true);
        lock.save();

        assertEquals(Arrays.asList("1002", "1003"), helper.getOldestNIssueIdsForDeletion(2, true).blockingFirst());
        // A limit of 1 keeps only 1002, the oldest unlocked issue.
        assertEquals(Collections.singletonList("1002"), helper.getOldestNIssueIdsForDeletion(1, true).blockingFirst());
    }

    @Test
    public void upgradeFromVersionSixAddsTheDeletionFlag() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath(Placeholder.NAME + ".db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version-6 schema: the Issue table without a markedForDeletion column. The inserted row
        // sets only id and isReadable, leaving the other columns NULL.
        old.execSQL("CREATE TABLE `Issue`(`id` TEXT, `bytesOfAllZips` INTEGER, `isFullyDownloaded` INTEGER, `isReadable` INTEGER, `saveDate` INTEGER, `banderoleUrl` TEXT, `width` REAL, `height` REAL, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO `Issue`(`id`, `isReadable`) VALUES ('0999', 1)");
        old.setVersion(6);
        old.close();

        // DBFlow opens the version-6 file here and upgrades it before the helper's first query.
        openDatabase();
        List<Issue> shelf = helper.getPartialLocalIssuesWithFirstPage().blockingFirst();
        assertEquals(1, shelf.size());
        assertTrue(helper.isIssueReadable("0999"));
        helper.updateIssueMarkedForDeletion("0999", true);
        // Setting the flag hides the old row from the shelf, which works only with the column the
        // upgrade added.
        assertTrue(helper.getPartialLocalIssuesWithFirstPage().blockingFirst().isEmpty());
        assertNull(helper.getPlainSubIssueByIdSync("0999", "0999"));
        // On the upgraded file the id list comes back as a list, not null.
        assertNotNull(helper.getListOfIssueIds());
    }
}
