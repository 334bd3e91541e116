/*
 * Reads an issue's XML files from disk with TikXml and links the parsed object graph. parseIssue
 * reads the issue XML, then for each sub-issue reads every listed section and page XML, merges
 * their news items, blocks and add-ons into the listed objects, stamps owner ids and directories,
 * and builds one chapter list for the whole issue. parseSubIssue repeats the section and page work
 * for a single sub-issue, and parsePageXml and parseSectionXml refresh one page or section.
 * emulateSections groups the news items of a sub-issue's pages into sections by chapter and saves
 * them. The device id used to fill {UDID} in add-on URLs is looked up once and cached in udid.
 */
package at.apa.pdfwlclient.data.local;

import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Chapter;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import com.tickaroo.tikxml.TikXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import timber.log.Timber;
public class IssueParser {

    private DeviceHelper deviceInfo;
    private DateFormatHelper dateParser;
    /**
     * Filled from deviceInfo by replaceUdid on the first add-on URL that contains the placeholder,
     * then reused; while it is null or empty each such URL triggers a new lookup.
     */
    private String udid;

    public IssueParser(DeviceHelper deviceInfo, DateFormatHelper dateFormatHelper) {
        this.dateParser = dateFormatHelper;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Returns the parsed Issue with its id set to issueId and thumbnailUrl given to every
     * sub-issue. A failure to read the issue XML itself propagates as IOException, but a missing
     * or unreadable section or page XML is only logged, and that object keeps the data listed in
     * the issue XML.
     */
    public Issue parseIssue(String issueId, File parentDirectory, String xmlFileName, String thumbnailUrl) throws IOException {
        Timber.d("parseIssueItem %s", issueId);
        Issue issue = readIssue(new File(parentDirectory, xmlFileName));
        // Title of the last chapter created. It carries over from one sub-issue to the next, as
        // chapterList does.
        String currentChapter = "";
        List<Chapter> chapterList = new ArrayList<>();
        issue.setId(issueId);
            if (issue.getSubIssueList() != null) {
                for (SubIssue subIssue : issue.getSubIssueList()) {
                    subIssue.setOwningIssueId(issue.getId());
                    subIssue.setThumbnailUrl(thumbnailUrl);
                    if (subIssue.getSectionList() != null) {
                        for (Section section : subIssue.getSectionList()) {
                            section.setOwningIssueId(issue.getId());
                            section.setSubIssue(subIssue);
                            section.setDirectory(subIssue.getDirectory());
                            // The path is parent/subIssueDirectory/sectionXml; the section's own
                            // directory was set to the same value just above.
                            File file = new File(parentDirectory + File.separator + subIssue.getDirectory() + File.separator + section.getSectionXml());
                            // A missing file is logged as a warning and any other failure as an
                            // error; in both cases the loop continues with the next section.
                            try {
                                Section parsedSection = readSection(file);
                                mergeSectionData(section, parsedSection);
                            } catch (FileNotFoundException e) {
                                Timber.w("Section not parsable yet: %s - %s", section.getId(), e.getMessage());
                            } catch (IOException e) {
                                Timber.e("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
                            } catch (Exception e) {
                                Timber.e("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
                            }
                        }
                    }
                    if (subIssue.getPageList() != null) {
                        // Restarts at 1 for each sub-issue and grows only when a chapter is
                        // created, so it numbers the chapters within one sub-issue.
                        int chapterId = 1;
                        for (Page page : subIssue.getPageList()) {
                            page.setOwningIssueId(issue.getId());
                            page.setSubIssue(subIssue);
                            // A page may name its own directory; only when it has none does it
                            // inherit the sub-issue's, and that directory is used for its XML path
                            // and its add-ons.
                            if (TextUtils.isEmpty(page.getDirectory())) {
                                page.setDirectory(subIssue.getDirectory());
                            }
                            File file = new File(parentDirectory + File.separator + page.getDirectory() + File.separator + page.getPageXml());
                            try {
                                Page parsedPage = readPage(file);
                                mergePageData(page, parsedPage);
                            } catch (FileNotFoundException e) {
                                Timber.w("Page not parsable yet: %s - %s", page.getId(), e.getMessage());
                            } catch (IOException e) {
                                Timber.e("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
                            } catch (Exception e) {
                                Timber.e("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
                            }
                            // A chapter is created only when the page names one, the name differs
                            // from the last chapter created and no chapter with that title exists
                            // yet. Pages with chapters A, A, B, A give chapter A at the first page
                            // and B at the third; the return to A adds nothing.
                            if (!TextUtils.isEmpty(page.getChapter())) {
                                if (!currentChapter.equals(page.getChapter())) {
                                    if (!hasChapter(chapterList, page.getChapter())) {
                                        currentChapter = page.getChapter();
                                        Chapter chapter = new Chapter();
                                        chapter.setTitle(currentChapter);
                                        chapter.setPageId(page.getId());
                                        chapter.setOwningIssueId(issue.getId());
                                        // Built from the page id and the running number; the third
                                        // chapter of a sub-issue, found on page p7, gets the id
                                        // p7_3.
                                        chapter.setId(page.getId() + "_" + chapterId);
                                        chapterList.add(chapter);
                                        chapterId++;
                                    }
                                }
                            }
                        }
                    }
                    if (subIssue.getIssueDate() == null) {
                        // the issue date is taken from the eight characters following the first underscore of the directory name
                        int index = subIssue.getDirectory().indexOf("_");
                        // With no underscore indexOf gives -1 and the first eight characters are
                        // taken; with the first underscore at index 3, characters 4 to 11 are
                        // taken.
                        String date = subIssue.getDirectory().substring(index + 1, index + 9);
                        // The date is set only when all the taken characters are digits; otherwise
                        // the issue date stays null.
                        if (TextUtils.isDigitsOnly(date)) {
                            subIssue.setIssueDate(dateParser.parseXmlDate(date));
                        }
                    }
                    // Normalises a null mutation shortcut to an empty string.
                    if (TextUtils.isEmpty(subIssue.getMutationShortcut())) {
                        subIssue.setMutationShortcut("");
                    }
                    if (TextUtils.isEmpty(subIssue.getContentType())) {
                        // A sub-issue without a content type is treated as PDF.
                        subIssue.setContentType("PDF");
                    }
                }
            }
            // Set even when there are no sub-issues, so the issue gets an empty list rather than
            // null.
            issue.setChapterList(chapterList);

        return issue;
    }

    /**
     * Reads the XML and uses only the first sub-issue in it, copying its section and page lists
     * onto the given subIssue, which keeps its own owning issue id and directory. Unlike
     * parseIssue it builds no chapters and sets no date, shortcut or content type. A null
     * sub-issue list returns subIssue unchanged, and an empty one makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public SubIssue parseSubIssue(File parentDirectory, String xmlFileName, SubIssue subIssue) throws IOException {
        Issue issue = readIssue(new File(parentDirectory, xmlFileName));
        if (issue.getSubIssueList() != null) {
            SubIssue parsedSubIssue = issue.getSubIssueList().get(0);
            subIssue.setSectionList(parsedSubIssue.getSectionList());
            if (subIssue.getSectionList() != null) {
                for (Section section : subIssue.getSectionList()) {
                    section.setOwningIssueId(subIssue.getOwningIssueId());
                    section.setSubIssue(subIssue);
                    section.setDirectory(subIssue.getDirectory());
                    // section.getDirectory() was just set to the sub-issue's directory, so the
                    // path is built as in parseIssue.
                    File file = new File(parentDirectory + File.separator + section.getDirectory() + File.separator + section.getSectionXml());
                    try {
                        Section parsedSection = readSection(file);
                        mergeSectionData(section, parsedSection);
                    } catch (FileNotFoundException e) {
                        Timber.w("Section not parsable yet: %s - %s", section.getId(), e.getMessage());
                    } catch (IOException e) {
                        Timber.e("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
                    } catch (Exception e) {
                        Timber.e("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
                    }
                }
            }
            // The page list is replaced even when the parsed one is null, which leaves the
            // sub-issue with no pages.
            subIssue.setPageList(parsedSubIssue.getPageList());
            if (subIssue.getPageList() != null) {
                for (Page page : subIssue.getPageList()) {
                    page.setOwningIssueId(subIssue.getOwningIssueId());
                    page.setSubIssue(subIssue);
                    if (TextUtils.isEmpty(page.getDirectory())) {
                        page.setDirectory(subIssue.getDirectory());
                    }
                    File file = new File(parentDirectory + File.separator + page.getDirectory() + File.separator + page.getPageXml());
                    try {
                        Page parsedPage = readPage(file);
                        mergePageData(page, parsedPage);
                    } catch (FileNotFoundException e) {
                        Timber.w("Page not parsable yet: %s - %s", page.getId(), e.getMessage());
                    } catch (IOException e) {
                        Timber.e("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
                    } catch (Exception e) {
                        Timber.e("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
                    }
                }
            }
        }
        return subIssue;
    }

    /**
     * Unlike the loops above, read errors propagate to the caller. The page's owning issue id and
     * directory should be set beforehand, because mergePageData copies them onto its blocks, news
     * items and add-ons.
     */
    public void parsePageXml(File parentDirectory, String xmlFileName, Page page) throws IOException {
        Page parsedPage = readPage(new File(parentDirectory, xmlFileName));
        mergePageData(page, parsedPage);
    }

    /**
     * Read errors propagate to the caller; the section's owning issue id and directory are copied
     * onto its news items and add-ons, so they should be set first.
     */
    public void parseSectionXml(File parentDirectory, String xmlFileName, Section section) throws IOException {
        Section parsedSection = readSection(new File(parentDirectory, xmlFileName));
        mergeSectionData(section, parsedSection);
    }

    /**
     * Linear search for an exact, case-sensitive title match; every chapter here was created with
     * a non-empty title, so getTitle is never null.
     */
    private boolean hasChapter(List<Chapter> chapterList, String title) {
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }

    private Issue readIssue(File file) throws IOException {
        Timber.d("parse Issue: %s", file.getName());
        InputStream is = null;

        if (!file.exists()) {
            // fall back to the older directory layout
            String filePathOld = file.getAbsolutePath().replace("AndroidNormal", "IMAGE");
            // replace changes every occurrence of the text in the absolute path; if the fallback
            // file is also missing, the FileInputStream constructor throws FileNotFoundException
            // out of readIssue.
            File fileOld = new File(filePathOld);

            is = new FileInputStream(fileOld);

            Timber.w("parse Issue: file does not exist - try old format: %s", file.getName());
        } else {
            is = new FileInputStream(file);
        }

        BufferedSource buffer = null;
        try {
            buffer = Okio.buffer(Okio.source(is));

            // A new reader per call; exceptionOnUnreadXml(false) makes TikXml skip elements and
            // attributes the model classes do not map instead of failing.
            TikXml tikXml = new TikXml.Builder().exceptionOnUnreadXml(false).build();
            return tikXml.read(buffer, Issue.class);

        } finally {
            // Closing the Okio buffer also closes the wrapped stream; the explicit is.close still
            // runs when buffering failed before buffer was assigned.
            if (buffer != null) {
                buffer.close();
            }
            is.close();
        }
    }

    private Section readSection(File file) throws IOException {
        Timber.d("parse Section: %s", file.getName());
        // No fallback path here: a missing file throws FileNotFoundException, which the parse
        // loops log as a section not yet available.
        InputStream is = new FileInputStream(file);
        BufferedSource buffer = null;
        try {
            buffer = Okio.buffer(Okio.source(is));

            TikXml tikXml = new TikXml.Builder().exceptionOnUnreadXml(false).build();
            return tikXml.read(buffer, Section.class);

        } finally {
            if (buffer != null) {
                buffer.close();
            }
            is.close();
        }
    }

    private Page readPage(File file) throws IOException {
        Timber.d("parse Page: %s", file.getName());
        // Same as readSection; a missing page file throws FileNotFoundException, which the parse
        // loops log as not parsable yet.
        InputStream is = new FileInputStream(file);
        BufferedSource buffer = null;
        try {
            buffer = Okio.buffer(Okio.source(is));

            TikXml tikXml = new TikXml.Builder().exceptionOnUnreadXml(false).build();

            return tikXml.read(buffer, Page.class);

        } finally {
            if (buffer != null) {
                buffer.close();
            }
            is.close();
        }
    }

    /**
     * The popover is overwritten only when the parsed one is non-empty, while the block and news
     * item lists are replaced outright, even by null.
     */
    private void mergePageData(Page page, Page parsedPage) {
        if (!TextUtils.isEmpty(parsedPage.getPopover())) {
            page.setPopover(parsedPage.getPopover());
        }
        page.setBlockList(parsedPage.getDbBlockList());
        if (page.getDbBlockList() != null) {
            int count = 1;
            for (Block block : page.getDbBlockList()) {
                // Blocks are numbered from 1 per page, so the third block on page p2 gets the id
                // p2_3.
                block.setId(page.getId() + "_" + count);
                block.setPageId(page.getId());
                block.setOwningIssueId(page.getOwningIssueId());
                if (block.getAddOnList() != null) {
                    for (AddOn addOn : block.getAddOnList()) {
                        addOn.setBlock(block);
                        addOn.setOwningIssueId(page.getOwningIssueId());
                        addOn.setDirectory(page.getDirectory());
                        replaceUdid(addOn);
                    }
                }
                // Called after the block's ids and add-ons are set.
                block.initPolygon();
                count++;
            }
        }
        page.setNewsItemList(parsedPage.getNewsItemList());
        if (page.getNewsItemList() != null) {
            for (NewsItem newsItem : page.getNewsItemList()) {
                newsItem.setOwnerId(page.getId());
                newsItem.setParsedFromSectionXml(false);
                newsItem.setPageId(page.getId());
                newsItem.setPageNumber(page.getNumber());
                newsItem.setOwningIssueId(page.getOwningIssueId());
                if (newsItem.getAddOnList() != null) {
                    for (AddOn addOn : newsItem.getAddOnList()) {
                        addOn.setNewsItem(newsItem);
                        addOn.setOwningIssueId(page.getOwningIssueId());
                        addOn.setDirectory(page.getDirectory());
                        replaceUdid(addOn);
                    }
                }
                // Links each block whose assignedNewsItem equals this news item's id; every block
                // is checked against every news item, and a block with no match keeps no news
                // item.
                if (page.getDbBlockList() != null) {
                    for (Block block : page.getDbBlockList()) {
                        if (block.getAssignedNewsItem() != null) {
                            if (block.getAssignedNewsItem().equals(newsItem.getId())) {
                                block.setNewsItem(newsItem);
                            }
                        }
                    }
                }
            }
        }
    }

    private void mergeSectionData(Section section, Section parsedSection) {

        // The news item list is replaced outright, even by null; the items are marked as coming
        // from section XML and their bookmark flag is reset to false.
        section.setNewsItemList(parsedSection.getNewsItemList());
        if (section.getNewsItemList() != null) {
            for (NewsItem newsItem : section.getNewsItemList()) {
                newsItem.setOwnerId(section.getId());
                newsItem.setParsedFromSectionXml(true);
                newsItem.setOwningIssueId(section.getOwningIssueId());
                newsItem.setDirectory(section.getDirectory());
                newsItem.setBookmarked(false);
                if (newsItem.getAddOnList() != null) {
                    for (AddOn addOn : newsItem.getAddOnList()) {
                        addOn.setNewsItem(newsItem);
                        addOn.setOwningIssueId(section.getOwningIssueId());
                        addOn.setDirectory(section.getDirectory());
                        replaceUdid(addOn);
                    }
                }
                newsItem.setSection(section);
            }
        }
    }

    /**
     * Pages are walked in order, and consecutive pages with news items and the same chapter name,
     * or Page plus the page number when none is given, share one section. A section's id is the id
     * of its first page plus a running index from 0. Pages 1 and 2 in chapter A with items, page 3
     * without items and page 4 in chapter B give sections p1_0 with the items of pages 1 and 2 and
     * p4_1 with those of page 4. A page without items does not close the current section.
     */
    public void emulateSections(SubIssue subIssue) {
        int sectionId = 0;

        Timber.d("EMULATE SECTIONS for subIssue: " + subIssue.getId());

        ArrayList<NewsItem> newsItemList = new ArrayList<>();
        ArrayList<Section> sectionList = new ArrayList<>();
        Section section = null;
        String sectionName = "";
        if (subIssue.getPageList() != null) {
            for (Page page : subIssue.getPageList()) {
                String chapter = "";
                if (!TextUtils.isEmpty(page.getChapter())) {
                    chapter = page.getChapter();
                } else {
                    chapter = "Page" + page.getNumber();
                }

                if (page.getNewsItemList() != null && !page.getNewsItemList().isEmpty()) {
                    Timber.d("EMULATE SECTIONS for Page: " + page.getId() + " -- Chapter: " + chapter);
                    if (!sectionName.equals(chapter)) {
                        // sectionId above zero means a section is open, so section is not null; it
                        // is finished and saved before the next one starts.
                        if (sectionId != 0) {
                            section.setNewsItemList(newsItemList);
                            sectionList.add(section);
                            section.save();
                            newsItemList = new ArrayList<>();
                        }
                        section = new Section();
                        section.setId(page.getId() + "_" + sectionId);
                        section.setOwningIssueId(subIssue.getOwningIssueId());
                        section.setTitle(chapter);
                        section.setDirectory(subIssue.getDirectory());
                        section.setSubIssue(subIssue);
                        Timber.d("EMULATE SECTIONS new Section -- ID: " + sectionId + " - NAME: " + chapter);
                        sectionId++;
                        sectionName = chapter;
                    }

                    for (NewsItem newsItemTmp : page.getNewsItemList()) {

                        // A new NewsItem copies selected fields of the page's item, takes level 0
                        // and the page's directory, and is owned by the section; fields not copied
                        // keep their defaults.
                        NewsItem newsItem = new NewsItem();
                        newsItem.setId(newsItemTmp.getId());
                        newsItem.setOwningIssueId(subIssue.getOwningIssueId());
                        newsItem.setOwnerId(section.getId());
                        newsItem.setToolbartag(newsItemTmp.getToolbartag());
                        newsItem.setCustomKey(newsItemTmp.getCustomKey());
                        newsItem.setHtml(newsItemTmp.getHtml());
                        newsItem.setMail(newsItemTmp.getMail());
                        newsItem.setText(newsItemTmp.getText());
                        newsItem.setTitle(newsItemTmp.getTitle());
                        newsItem.setSharinglink(newsItemTmp.getSharinglink());
                        newsItem.setPageId(page.getId());
                        newsItem.setPageNumber(page.getNumber());
                        newsItem.setLead(newsItemTmp.getLead());
                        newsItem.setParsedFromSectionXml(true);
                        newsItem.setAddOnList(newsItemTmp.getAddOnList());
                        newsItem.setLevel(0);
                        newsItem.setDirectory(page.getDirectory());
                        newsItem.setBookmarked(false);
                        newsItem.setSection(section);
                        // The page's original news item is saved; the copy is added only to the
                        // section's list.
                        newsItemTmp.save();

                        newsItemList.add(newsItem);
                        Timber.d("EMULATE SECTIONS new NewsItem -- ID: " + newsItem.getId() + " - NAME: " + newsItem.getTitle());
                    }
                } else {
                    Timber.d("EMULATE SECTIONS for Page: " + page.getId() + " -- Chapter: " + chapter + " -- No Newsitems.");
                }
            }

        }
        // Adds and saves the section still open after the loop, like the earlier ones.
        if (sectionId != 0) {
            section.setNewsItemList(newsItemList);
            sectionList.add(section);
            section.save();
        }

        // Replaces the sub-issue's section list; it is empty when no page has news items.
        subIssue.setSectionList(sectionList);
    }

    // replaces the {UDID} placeholder in add-on URLs with the device id
    private void replaceUdid(AddOn addOn) {
        // Every occurrence of {UDID} is replaced; the device id is read from deviceInfo only while
        // udid is empty and is then kept for all later add-ons of this parser.
        String url = addOn.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (addOn.getUrl().contains("{UDID}")) {
                if (TextUtils.isEmpty(udid)) {
                    udid = deviceInfo.getDeviceId();

                }
                addOn.setUrl(url.replace("{UDID}", udid));
            }
        }
    }
}
