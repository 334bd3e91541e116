/*
 * Exercises ReaderDatabaseHelper against a DBFlow database that setUp opens and tearDown destroys,
 * so each test starts without rows. The bookmark test toggles a bookmark on a saved news item and
 * checks the issue and section data and the add-on counts copied into it. Other tests delete
 * bookmarks grouped by issue, save and remove an issue lock, and store a download group whose
 * items follow pause, size and priority changes. Rx results are awaited with blockingGet or
 * blockingFirst; the lock delete returns nothing to wait on, so the test polls for it.
 */
package at.apa.pdfwlclient.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.IssueLock;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateFormatHelper;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Bookmarks, issue locks and the download queue through ReaderDatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderDatabaseHelperTest {

    private ReaderDatabaseHelper helper;
    /**
     * Needed only as an argument to updateBookmark.
     */
    private DateFormatHelper dateFormatHelper;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FlowManager.init(new FlowConfig.Builder(context).build());
        dateFormatHelper = new DateFormatHelper(context, new AppSettings(context));
        helper = new ReaderDatabaseHelper();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Saves a sub issue, a section and a news item, linked in that order. updateBookmark can then
     * read the title "Main" and the chapter "Politik" through the item's section and sub issue.
     */
    private static NewsItem sectionNewsItem() {
        SubIssue subIssue = new SubIssue("9", "MAIN_20261214", "Main", "MAIN", "PDF", 0L, new Date(0L), null, null);
        subIssue.setOwningIssueId("9");
        // The sub issue is saved before the section that points to it, and the section before the
        // item.
        subIssue.save();
        Section section = new Section("s1", "Politik", null, null, 0, null);
        section.setOwningIssueId("9");
        section.setSubIssue(subIssue);
        section.save();
        List<AddOn> addOns = new ArrayList<>();
        // One add-on of each type gives a total of 3, one video, one link (issuelink) and no
        // slideshow.
        for (String type : Arrays.asList("video", "issuelink", "podcast")) {
            AddOn addOn = new AddOn();
            addOn.setId("x-" + type);
            addOn.setType(type);
            addOns.add(addOn);
        }
        NewsItem item = new NewsItem("a1", null, 1, null, null, null, null, "Wahl", null, "p1", "1", "Lead", addOns);
        item.setOwningIssueId("9");
        item.setOwnerId("s1");
        // The item is marked as parsed from section XML, and its owner is section s1 rather than
        // page p1.
        item.setParsedFromSectionXml(true);
        item.setSection(section);
        item.save();
        return item;
    }

    @Test
    public void bookmarkIsToggledWithIssueDataAndAddOnCounts() {
        NewsItem item = sectionNewsItem();

        // The first call on an unbookmarked item adds the bookmark.
        helper.updateBookmark(dateFormatHelper, item).blockingGet();
        List<Bookmark> bookmarks = helper.getBookmarksByIssueIdSync("9");
        assertEquals(1, bookmarks.size());
        Bookmark bookmark = bookmarks.get(0);
        assertEquals("Main", bookmark.getIssueTitle());
        assertEquals("Politik", bookmark.getChapterTitle());
        assertEquals(3, bookmark.getAddonCount());
        assertEquals(1, bookmark.getAddonVideoCount());
        assertEquals(1, bookmark.getAddonLinkCount());
        assertEquals(0, bookmark.getAddonSlideshowCount());
        // Besides the Bookmark row, the news item row itself is flagged.
        assertTrue(new IssueModelDatabaseHelper().getPlainNewsItemByIdSync("a1", "9").isBookmarked());

        // A second call on the same item takes the bookmark away again and clears the flag.
        helper.updateBookmark(dateFormatHelper, item).blockingGet();
        assertTrue(helper.getBookmarksByIssueIdSync("9").isEmpty());
        assertFalse(new IssueModelDatabaseHelper().getPlainNewsItemByIdSync("a1", "9").isBookmarked());
    }

    @Test
    public void bookmarkListsAreDeletedById() {
        for (String id : Arrays.asList("a1", "a2", "a3")) {
            Bookmark bookmark = new Bookmark();
            bookmark.setNewsItemId(id);
            bookmark.setIssueId("9");
            helper.saveBookmarkSync(bookmark);
        }
        HashMap<String, List<String>> byIssue = new HashMap<>();
        // The map goes from issue id to the news item ids to drop; removing a1 and a3 should leave
        // only a2.
        byIssue.put("9", Arrays.asList("a1", "a3"));

        helper.deleteBookmarkList(byIssue).blockingGet();

        List<Bookmark> left = helper.getAllBookmarks().blockingFirst();
        assertEquals(1, left.size());
        assertEquals("a2", left.get(0).getNewsItemId());
    }

    @Test
    public void issueLockIsSavedReadAndReleased() throws InterruptedException {
        IssueLock lock = new IssueLock();
        lock.setIssueId("9");
        lock.setLocked(true);
        helper.saveIssueLock(lock);
        assertTrue(helper.getIssueLockSync("9").isLocked());
        // An issue without a lock yields null, not an exception.
        assertNull(helper.getIssueLockSync("10"));

        helper.deleteIssueLock("9");
        // the delete runs on the database's transaction queue
        for (int i = 0; i < 50 && helper.getIssueLockSync("9") != null; i++) {
            // Up to 50 checks 100 ms apart, about five seconds, before the final assertion.
            Thread.sleep(100);
        }
        assertNull(helper.getIssueLockSync("9"));
    }

    @Test
    public void downloadQueueKeepsGroupsWithTheirItems() {
        List<LoadableItem> items = new ArrayList<>();
        for (String id : Arrays.asList("i1", "i2")) {
            // Both items belong to group g1 and start with no size.
            items.add(new LoadableItem("https://example.invalid/" + id + ".zip", "g1", id, "page", id + ".xml", null, null, 595.0, 842.0, false));
        }
        helper.saveContentGroupSync(new ContentGroup("g1", items, 100L, "9", "2026-12-14", "MAIN"));
        // Pausing by group id marks every item in that group as paused.
        helper.pauseContentGroupSync("g1", true);
        // Only i2 gets a size, so i1 must still report null below.
        helper.updateLoadableItem("g1", "i2", 40L);
        // The priority is set through the group id and shows on both items.
        helper.updateGroupPrioForLoadableItem("g1", 3);

        List<ContentGroup> groups = helper.getAllContentGroupsSync();
        assertEquals(1, groups.size());
        List<LoadableItem> stored = groups.get(0).getItems();
        assertEquals(2, stored.size());
        for (LoadableItem item : stored) {
            assertTrue(item.isPaused());
            assertEquals(3, item.getGroupPriority());
            // Expects 40 for i2 and null for i1.
            assertEquals(item.getItemId().equals("i2") ? Long.valueOf(40L) : null, item.getSizeBytes());
        }

        // Deleting the group also leaves no items behind in the stored groups.
        helper.deleteContentGroupSync("g1");
        assertTrue(helper.getAllContentGroupsSync().isEmpty());
    }
}
