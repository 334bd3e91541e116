/*
 * Builds an issue folder in a temporary directory and checks that IssueParser turns it into linked
 * model objects, then that emulateSections stores its sections. Each test gets a fresh DBFlow
 * database, opened in setUp and destroyed in tearDown. The parser gets a DeviceHelper with a fixed
 * device id, so URL placeholders resolve to a known value. The issue XML names the sub issue's
 * directory, and the page and section XMLs are written under it. One listed page XML is never
 * written, which covers a page not yet downloaded.
 */
package at.apa.pdfwlclient.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * IssueParser on an issue folder as ContentDownloadManager leaves it: the issue XML beside the
 * sub issue's directory with its page and section XMLs.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueParserTest {

    /**
     * TemporaryFolder makes a new directory for each test and deletes it afterwards, so every test
     * can create folder "77" without a clash.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IssueParser parser;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // DBFlow must be initialised before any model is saved or queried; the second test reads
        // back sections that emulateSections stored here.
        FlowManager.init(new FlowConfig.Builder(context).build());
        AppSettings settings = new AppSettings(context);
        DeviceHelper deviceHelper = new DeviceHelper(context, settings, new AppConfig(context));
        // A fixed id lets the first test expect the {UDID} placeholder in the add-on URL to become
        // exactly "device-7".
        deviceHelper.setDeviceId("device-7");
        parser = new IssueParser(deviceHelper, new DateFormatHelper(context, settings));
    }

    @After
    public void tearDown() {
        // Destroying DBFlow lets the next test's init start from an empty database.
        FlowManager.destroy();
    }

    private void write(File file, String xml) throws IOException {
        // This creates the MAIN_20261214 directory before the first page XML is written into it.
        // The boolean result is ignored because the directory may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each fixture gets the same UTF-8 declaration, so the callers pass only the elements.
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Issue 77: pages p1 (with page XML) and p2 (page XML not downloaded yet), section s1. */
    private File issueFolder() throws IOException {
        File root = folder.newFolder("77");
        // mutationName contains an &amp; entity to check decoding. p2 names p2.xml, but that file
        // is never written. p3 has no chapter attribute.
        write(new File(root, "E_issue_77_AndroidNormal.xml"),
                "<ISSUES id=\"77\">\n"
                + "<ISSUE id=\"77\" directory=\"MAIN_20261214\" mutationName=\"Stadt &amp; Land\" bytesOfAllZips=\"12\">\n"
                + "<PAGE id=\"p1\" number=\"1\" chapter=\"Politik\" pageXml=\"p1.xml\" pdf=\"p1.pdf\" width=\"595.0\" height=\"842.0\" bytesOfPageZip=\"3\"/>\n"
                + "<PAGE id=\"p2\" number=\"2\" chapter=\"Politik\" pageXml=\"p2.xml\"/>\n"
                + "<PAGE id=\"p3\" number=\"3\" pageXml=\"p3.xml\"/>\n"
                + "<SECTION id=\"s1\" title=\"Politik\" sectionXml=\"s1.xml\" bytesOfSectionZip=\"5\"/>\n"
                + "</ISSUE>\n</ISSUES>\n");
        // The polygon lists four corners, from top-left (0.1,0.2) to bottom-right (0.9,0.6); the
        // test checks the top-left y of 0.2 and the bottom-right x of 0.9.
        write(new File(root, "MAIN_20261214/p1.xml"),
                "<PAGE id=\"p1\" popover=\"pop.html\">\n"
                + "<BLOCK type=\"TITLE\" assignedNewsItem=\"a1\" polygon=\"0.1,0.2 0.9,0.2 0.9,0.6 0.1,0.6\">\n"
                + "<ADDON id=\"x1\" type=\"weblink\" url=\"https://example.invalid/?id={UDID}\" external=\"true\"/>\n"
                + "</BLOCK>\n"
                + "<NEWSITEMS>\n<NEWSITEM id=\"a1\" title=\"Wahl\" level=\"1\">\n<LEAD> Ergebnis &amp; Folgen </LEAD>\n</NEWSITEM>\n</NEWSITEMS>\n"
                + "</PAGE>\n");
        // A page XML with news items but no BLOCK element, for the blockless case.
        write(new File(root, "MAIN_20261214/p3.xml"), "<PAGE id=\"p3\">\n<NEWSITEMS>\n<NEWSITEM id=\"a3\"/>\n</NEWSITEMS>\n</PAGE>\n");
        // The section's news item reuses id a1 from the page but has its own quoted title and a
        // video add-on with a byte size.
        write(new File(root, "MAIN_20261214/s1.xml"),
                "<SECTION id=\"s1\" title=\"Politik\">\n<NEWSITEMS>\n"
                + "<NEWSITEM id=\"a1\" title=\"Wahl &quot;26&quot;\">\n<ADDON id=\"x2\" type=\"video\" url=\"v.mp4\" bytesOfAddon=\"32\"/>\n</NEWSITEM>\n"
                + "</NEWSITEMS>\n</SECTION>\n");
        return root;
    }

    @Test
    public void issueFolderIsParsedIntoLinkedModels() throws IOException {
        // The last argument is the thumbnail URL, which ends up on the sub issue.
        Issue issue = parser.parseIssue("77", issueFolder(), "E_issue_77_AndroidNormal.xml", "thumb.jpg");

        assertEquals("77", issue.getId());
        SubIssue subIssue = issue.getSubIssueList().get(0);
        assertEquals("77", subIssue.getOwningIssueId());
        assertEquals("thumb.jpg", subIssue.getThumbnailUrl());
        assertEquals("Stadt & Land", subIssue.getMutationName());
        // The ISSUE element has no shortcut attribute, and the parser gives an empty string rather
        // than null.
        assertEquals("", subIssue.getMutationShortcut());
        // No content type attribute is given either; the value that comes out is "PDF".
        assertEquals("PDF", subIssue.getContentType());
        Calendar date = Calendar.getInstance();
        // The only date in the fixture is in the directory name MAIN_20261214, read as 14 December
        // 2026. Calendar months count from 0, so December is 11.
        date.setTime(subIssue.getIssueDate());
        assertEquals(2026, date.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH));
        assertEquals(14, date.get(Calendar.DAY_OF_MONTH));

        Page page = subIssue.getPageList().get(0);
        assertEquals("MAIN_20261214", page.getDirectory());
        assertEquals("pop.html", page.getPopover());
        assertEquals(595.0, page.getWidth(), 0.0);
        Block block = page.getDbBlockList().get(0);
        // Block ids are the page id, an underscore and a running number, so p1's first block is
        // "p1_1".
        assertEquals("p1_1", block.getId());
        assertEquals(0.2f, block.getBlockTopLeftY(), 1e-6f);
        assertEquals(0.9f, block.getBlockBottomRightX(), 1e-6f);
        NewsItem pageItem = page.getNewsItemList().get(0);
        // assertSame proves the block holds the very NewsItem from the page list, linked through
        // assignedNewsItem="a1", not a copy.
        assertSame(pageItem, block.getNewsItem());
        // The lead " Ergebnis &amp; Folgen " comes back entity-decoded and without its surrounding
        // spaces.
        assertEquals("Ergebnis & Folgen", pageItem.getLead());
        assertEquals("p1", pageItem.getOwnerId());
        assertFalse(pageItem.isParsedFromSectionXml());
        AddOn addOn = block.getAddOnList().get(0);
        // {UDID} in the URL is replaced by the device id set in setUp.
        assertEquals("https://example.invalid/?id=device-7", addOn.getUrl());
        assertTrue(addOn.isExternal());
        assertEquals("77", addOn.getOwningIssueId());
        // the second page's XML is not there yet: the page stays as the issue XML gives it
        assertNull(subIssue.getPageList().get(1).getNewsItemList());
        // a page XML without blocks
        Page third = subIssue.getPageList().get(2);
        assertTrue(third.getDbBlockList().isEmpty());
        assertEquals("a3", third.getNewsItemList().get(0).getId());

        NewsItem sectionItem = subIssue.getSectionList().get(0).getNewsItemList().get(0);
        assertEquals("Wahl \"26\"", sectionItem.getTitle());
        assertTrue(sectionItem.isParsedFromSectionXml());
        // A section news item takes its directory from the sub issue, because the section XML has
        // none.
        assertEquals("MAIN_20261214", sectionItem.getDirectory());
        assertEquals(32L, sectionItem.getAddOnList().get(0).getBytesOfAddon());
        // one chapter per title, starting at its first page
        assertEquals(1, issue.getChapterList().size());
        // p1 and p2 share the chapter Politik and p3 has none, so the one chapter gets the id
        // p1_1.
        assertEquals("p1_1", issue.getChapterList().get(0).getId());
    }

    @Test
    public void everyEmulatedSectionIsSaved() throws IOException {
        // A null thumbnail URL is accepted here.
        Issue issue = parser.parseIssue("77", issueFolder(), "E_issue_77_AndroidNormal.xml", null);
        SubIssue subIssue = issue.getSubIssueList().get(0);
        Page second = subIssue.getPageList().get(1);
        // After these changes p1 and p2 carry different chapters, and p2 gets one news item.
        second.setChapter("Sport");
        NewsItem item = new NewsItem("a2", null, 1, null, null, null, null, "Derby", null, "p2", "2", null, null);
        item.setOwningIssueId("77");
        item.setOwnerId("p2");
        second.setNewsItemList(new java.util.ArrayList<>(java.util.Collections.singletonList(item)));

        parser.emulateSections(subIssue);

        // Three sections are expected after emulation.
        assertEquals(3, subIssue.getSectionList().size());
        IssueModelDatabaseHelper helper = new IssueModelDatabaseHelper();
        for (Section section : subIssue.getSectionList()) {
            // Each section is read back by id and issue id, so this shows it was stored in the
            // database and not only kept in memory.
            Section stored = helper.getSectionByIdSync(section.getId(), "77");
            List<NewsItem> items = stored.getNewsItemList();
            assertEquals(section.getTitle(), stored.getTitle());
            assertEquals(1, items.size());
        }
    }
}
