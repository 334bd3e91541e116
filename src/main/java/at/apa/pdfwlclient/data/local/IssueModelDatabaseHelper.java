/*
 * Reads and writes the locally stored issue tree (issues, sub issues, pages, sections, news items,
 * blocks and add-ons) through DBFlow queries. Public methods are of two kinds: synchronous ones
 * that run their query and return at once, and ones that hand this helper to an on-subscribe
 * object and return a Flowable, so that their work runs only when subscribed. Child loading goes
 * from a sub issue to its pages and sections, and from those to news items and, for pages, blocks.
 * Every child query is also filtered on the owning issue id. Every method declared on the helper
 * is synchronized on the helper instance, so calls from different threads run one at a time.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Block_Table;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem_Table;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Page_Table;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.Section_Table;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.issue.SubIssue_Table;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class IssueModelDatabaseHelper {
    /**
     * Flowable.create runs the on-subscribe object only at subscription, so the lock here covers
     * just building the Flowable, not the later database work. BUFFER keeps every emitted item
     * until the subscriber requests it. All the other Flowable methods below follow this same
     * pattern.
     */
    public synchronized Flowable<Issue> deleteIssue(Issue issue) {
        Timber.d(" deleteIssue");
        return Flowable.create(new IssueDeleter(this, issue), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<List<String>> getOldestNIssueIdsForDeletion(int n, boolean flag) {
        Timber.d("DB getOldestNIssueIdsForDeletion() sync");
        // The loader's constructor takes the flag before the count, the reverse of this method's
        // parameter order.
        return Flowable.create(new OldestIssueIdsLoader(this, flag, n), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<Issue> getIssueByKeys(String issueId) {
        Timber.d("DB getIssueModelOnlyWithKeys sync");
        return Flowable.create(new IssueKeysOnSubscribe(this, issueId), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<List<Issue>> getPartialLocalIssuesWithFirstPage() {
        Timber.d("DB getPartialLocalIssuesWithFirstPageObservable() sync");
        return Flowable.create(new AllIssuesOnSubscribe(this), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<Issue> getPartialLocalIssueWithFirstPage(String issueId) {
        Timber.d("DB getPartialLocalIssueWithFirstPageObservable() sync");
        return Flowable.create(new IssueByIdOnSubscribe(this, issueId), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<List<Issue>> getPartialLocalIssueList(List<String> list) {
        Timber.d("DB getPartialLocalIssueListObservable() sync");
        return Flowable.create(new IssuesInListOnSubscribe(this, list), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<Issue> getFullIssueById(String issueId) {
        Timber.d("DB getFullIssueByIdObserverable(): %s", issueId);
        return Flowable.create(new FullIssueByIdOnSubscribe(this, issueId), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<Issue> getFullIssueObservableById(String issueId) {
        Timber.d("DB getFullIssueByIdObserverable(): %s", issueId);
        // Logs the same text as getFullIssueById but hands the id to a different on-subscribe
        // class.
        return Flowable.create(new IssueWithSubIssuesOnSubscribe(this, issueId), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<Boolean> isNewsItemBookmarkedAsync(String newsItemId) {
        Timber.d("isNewsItemBookmarkedASync newsItemId: %s", newsItemId);
        return Flowable.create(new BookmarkExistsOnSubscribe(this, newsItemId), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<List<NewsItem>> getAllNewsItemsAsync() {
        return Flowable.create(new NewsItemsLoader(this), BackpressureStrategy.BUFFER);
    }

    public synchronized Flowable<List<NewsItem>> getNewsItemsForIssueAsync(String issueId) {
        return Flowable.create(new NewsItemsByIssueLoader(this, issueId), BackpressureStrategy.BUFFER);
    }

    // Loads the pages and sections of a sub issue together with their children
    synchronized void loadSubIssueChildren(SubIssue subIssue, String issueId) {
        // An empty property array selects every column. The two conditions passed to where are
        // joined with AND, so a page must belong both to this issue and to this sub issue.
        From<Page> pageFrom = SQLite.select(new IProperty[0]).from(Page.class);
        SQLOperator[] pageConditions = new SQLOperator[2];
        pageConditions[0] = Page_Table.owningIssueId.eq(issueId);
        Property<String> property = Page_Table.subIssue_id;
        String id = subIssue.getId();
        pageConditions[1] = property.eq(id);
        subIssue.setPageList(pageFrom.where(pageConditions).queryList());
        // Each page gets its back reference to the sub issue before its news items and blocks are
        // loaded. The null check lets a null result from queryList pass without a loop.
        if (subIssue.getPageList() != null) {
            Iterator it = subIssue.getPageList().iterator();
            while (it.hasNext()) {
                Page page = (Page) it.next();
                page.setSubIssue(subIssue);
                loadPageChildren(page, issueId);
            }
        }
        // Sections are queried the same way as pages. Each one gets the same back reference, then
        // its news items are loaded.
        From<Section> sectionFrom = SQLite.select(new IProperty[0]).from(Section.class);
        SQLOperator[] sectionConditions = new SQLOperator[2];
        sectionConditions[0] = Section_Table.owningIssueId.eq(issueId);
        Property<String> sectionProperty = Section_Table.subIssue_id;
        String sectionOwnerId = subIssue.getId();
        sectionConditions[1] = sectionProperty.eq(sectionOwnerId);
        subIssue.setSectionList(sectionFrom.where(sectionConditions).queryList());
        if (subIssue.getSectionList() != null) {
            for (Section section : subIssue.getSectionList()) {
                section.setSubIssue(subIssue);
                loadSectionChildren(section, issueId);
            }
        }
    }

    /**
     * Fills the page's news items, matched by ownerId equal to the page id, and its blocks,
     * matched by pageId. Both lists are limited to the given issue. Unlike the sub issue loop,
     * this method sets no back references.
     */
    private synchronized void loadPageChildren(Page page, String issueId) {
        From<NewsItem> newsItemFrom = SQLite.select(new IProperty[0]).from(NewsItem.class);
        SQLOperator[] newsItemConditions = new SQLOperator[2];
        newsItemConditions[0] = NewsItem_Table.owningIssueId.eq(issueId);
        Property<String> property = NewsItem_Table.ownerId;
        String id = page.getId();
        newsItemConditions[1] = property.eq(id);
        page.setNewsItemList(newsItemFrom.where(newsItemConditions).queryList());
        From<Block> blockFrom = SQLite.select(new IProperty[0]).from(Block.class);
        SQLOperator[] blockConditions = new SQLOperator[2];
        blockConditions[0] = Block_Table.owningIssueId.eq(issueId);
        Property<String> pageIdProperty = Block_Table.pageId;
        String pageId = page.getId();
        blockConditions[1] = pageIdProperty.eq(pageId);
        page.setBlockList(blockFrom.where(blockConditions).queryList());
    }

    /**
     * Uses the same ownerId column as loadPageChildren, so the owner's id alone decides whether a
     * news item is attached to a page or to a section.
     */
    private synchronized void loadSectionChildren(Section section, String issueId) {
        From<NewsItem> newsItemFrom = SQLite.select(new IProperty[0]).from(NewsItem.class);
        SQLOperator[] newsItemConditions = new SQLOperator[2];
        newsItemConditions[0] = NewsItem_Table.owningIssueId.eq(issueId);
        Property<String> property = NewsItem_Table.ownerId;
        String id = section.getId();
        newsItemConditions[1] = property.eq(id);
        section.setNewsItemList(newsItemFrom.where(newsItemConditions).queryList());
    }

    public synchronized Page getFirstPageOfIssueSync(String issueId) {
        Timber.d("DB getFirstPageOfIssueSync(issueId: %s) sync", issueId);
        // Matches pages whose sub issue id equals the issue id itself, so only a sub issue stored
        // under the issue's own id is searched. For issue "A", the page needs subIssue_id "A",
        // owningIssueId "A" and number equal to the text "1". querySingle returns null when no row
        // matches.
        From<Page> from = SQLite.select(new IProperty[0]).from(Page.class);
        SQLOperator[] conditions = new SQLOperator[3];
        conditions[0] = Page_Table.subIssue_id.eq(issueId);
        conditions[1] = Page_Table.owningIssueId.eq(issueId);
        conditions[2] = Page_Table.number.eq("1");
        return from.where(conditions).querySingle();
    }

    /**
     * Returns the sub issue with pages, sections and their children. getPlainSubIssueByIdSync
     * returns the same row without them.
     */
    public synchronized SubIssue getSubIssueByIdSync(String subIssueId, String issueId) {
        // Both the id and the owning issue must match. Children are loaded only when a row is
        // found, and a null result is returned unchanged.
        Timber.d("DB getSubIssueByIdSync(subIssueId: %s, issueId: %s) sync", subIssueId, issueId);
        From<SubIssue> from = SQLite.select(new IProperty[0]).from(SubIssue.class);
        SQLOperator[] conditions = new SQLOperator[2];
        conditions[0] = SubIssue_Table.id.eq(subIssueId);
        conditions[1] = SubIssue_Table.owningIssueId.eq(issueId);
        SubIssue subIssue = from.where(conditions).querySingle();
        if (subIssue != null) {
            loadSubIssueChildren(subIssue, issueId);
        }
        return subIssue;
    }

    public synchronized Page getPageByIdSync(String pageId, String issueId) {
        // Same lookup as getPageWithoutChildrenSync, plus the page's news items and blocks when a
        // row is found. A null result is returned without loading anything.
        Timber.d("DB getPageById(pageId: %s, issueId: %s) sync", pageId, issueId);
        From<Page> from = SQLite.select(new IProperty[0]).from(Page.class);
        SQLOperator[] conditions = new SQLOperator[2];
        conditions[0] = Page_Table.id.eq(pageId);
        conditions[1] = Page_Table.owningIssueId.eq(issueId);
        Page page = from.where(conditions).querySingle();
        if (page != null) {
            loadPageChildren(page, issueId);
        }
        return page;
    }

    public synchronized Section getSectionByIdSync(String sectionId, String issueId) {
        // A found section gets only its news items. No back reference to a sub issue is set here.
        Timber.d("DB getSectionByIdSync(sectionId: %s, issueId: %s) sync", sectionId, issueId);
        From<Section> from = SQLite.select(new IProperty[0]).from(Section.class);
        SQLOperator[] conditions = new SQLOperator[2];
        conditions[0] = Section_Table.id.eq(sectionId);
        conditions[1] = Section_Table.owningIssueId.eq(issueId);
        Section section = from.where(conditions).querySingle();
        if (section != null) {
            loadSectionChildren(section, issueId);
        }
        return section;
    }

    public synchronized NewsItem getPlainNewsItemByIdSync(String newsItemId, String issueId) {
        // and() adds parsedFromSectionXml = true as a third AND condition. A row stored with that
        // flag false is never returned, and null comes back instead.
        Timber.d("DB getPlainNewsItemByIdSync(newsItemId: %s, issueId: %s) sync", newsItemId, issueId);
        From<NewsItem> from = SQLite.select(new IProperty[0]).from(NewsItem.class);
        SQLOperator[] conditions = new SQLOperator[2];
        conditions[0] = NewsItem_Table.id.eq(newsItemId);
        conditions[1] = NewsItem_Table.owningIssueId.eq(issueId);
        return from.where(conditions).and(NewsItem_Table.parsedFromSectionXml.eq(Boolean.valueOf(true))).querySingle();
    }

    public synchronized SubIssue getPlainSubIssueByIdSync(String subIssueId, String issueId) {
        // Returns the row as stored, with no page or section lists filled.
        Timber.d("DB getPlainSubIssueByIdSync(subIssueId: %s, issueId: %s) sync", subIssueId, issueId);
        From<SubIssue> from = SQLite.select(new IProperty[0]).from(SubIssue.class);
        SQLOperator[] conditions = new SQLOperator[2];
        conditions[0] = SubIssue_Table.id.eq(subIssueId);
        conditions[1] = SubIssue_Table.owningIssueId.eq(issueId);
        return from.where(conditions).querySingle();
    }

    public synchronized Page getPageWithoutChildrenSync(String pageId, String issueId) {
        // Logs the same text as getPageByIdSync. The two differ only in that no children are
        // loaded here.
        Timber.d("DB getPageById(pageId: %s, issueId: %s) sync", pageId, issueId);
        From<Page> from = SQLite.select(new IProperty[0]).from(Page.class);
        SQLOperator[] conditions = new SQLOperator[2];
        conditions[0] = Page_Table.id.eq(pageId);
        conditions[1] = Page_Table.owningIssueId.eq(issueId);
        return from.where(conditions).querySingle();
    }

    public synchronized Flowable<AddOn> getAddOnByIdAsync(String addOnId, String issueId) {
        Timber.d("DB getAddOnByIdObserverable(addOnId: %s, issueId: %s)", addOnId, issueId);
        // The add-on id comes first and the issue id second, in both this method and the loader's
        // constructor.
        return Flowable.create(new AddOnLoader(this, addOnId, issueId), BackpressureStrategy.BUFFER);
    }

    public synchronized void saveSubIssueSync(SubIssue subIssue) {
        Timber.d("saveSubIssueSync");
        // ModelAdapter.save inserts the row, or updates it when a row with the same primary key
        // already exists.
        FlowManager.getModelAdapter(SubIssue.class).save(subIssue);
    }

    public synchronized void savePageSync(Page page) {
        Timber.d("savePageSync: %s", page.getId());
        FlowManager.getModelAdapter(Page.class).save(page);
    }

    public synchronized void saveSectionSync(Section section) {
        Timber.d("saveSectionSync: %s", section.getId());
        FlowManager.getModelAdapter(Section.class).save(section);
    }

    public synchronized void updateIssueDownloadedParam(String issueId, boolean downloaded) {
        Timber.d("updateIssueDownladedParam issueId: %s, downloaded: %s", issueId, Boolean.valueOf(downloaded));
        // Runs a direct UPDATE keyed on the id, so no Issue model is loaded. An id with no row
        // changes nothing and raises no error.
        SQLite.update(Issue.class).set(Issue_Table.isFullyDownloaded.eq(Boolean.valueOf(downloaded))).where(new SQLOperator[]{Issue_Table.id.eq(issueId)}).execute();
    }

    public synchronized void updateIssueMarkedForDeletion(String issueId, boolean markedForDeletion) {
        Timber.d("updateIssueMarkedForDeletion issueId: %s, markedForDeletion: %s", issueId, Boolean.valueOf(markedForDeletion));
        // Same direct UPDATE pattern as updateIssueDownloadedParam, applied to the deletion flag.
        SQLite.update(Issue.class).set(Issue_Table.markedForDeletion.eq(Boolean.valueOf(markedForDeletion))).where(new SQLOperator[]{Issue_Table.id.eq(issueId)}).execute();
    }

    /**
     * As in getPlainNewsItemByIdSync, only rows with parsedFromSectionXml = true are updated.
     * Other rows with the same id keep their bookmark flag.
     */
    public synchronized void updateNewsItemIsBookmarked(String newsItemId, boolean bookmarked) {
        Timber.d("updateNewsItemIsBookmarked newsItemId: %s, bookmarked: %s", newsItemId, Boolean.valueOf(bookmarked));
        // No owning issue condition is used, so the flag changes on matching rows in every issue
        // that holds this news item id.
        SQLite.update(NewsItem.class).set(NewsItem_Table.isBookmarked.eq(Boolean.valueOf(bookmarked))).where(new SQLOperator[]{NewsItem_Table.id.eq(newsItemId)}).and(NewsItem_Table.parsedFromSectionXml.eq(Boolean.valueOf(true))).execute();
    }

    public synchronized boolean isIssueReadable(String issueId) {
        Timber.d("isIssueReadable issueId: %s", issueId);
        // A missing issue counts as not readable rather than as an error. The same applies to the
        // page and download checks below.
        Issue issue = SQLite.select(new IProperty[0]).from(Issue.class).where(new SQLOperator[]{Issue_Table.id.eq(issueId)}).querySingle();
        if (issue == null) {
            return false;
        }
        return issue.isReadable();
    }

    public synchronized boolean isPageComplete(String pageId, String issueId) {
        Timber.d("isPageComplete pageId: %s", pageId);
        // Both the page id and the owning issue must match, since only the pair identifies the
        // page row here.
        Page page = SQLite.select(new IProperty[0]).from(Page.class).where(new SQLOperator[]{Page_Table.id.eq(pageId), Page_Table.owningIssueId.eq(issueId)}).querySingle();
        if (page == null) {
            return false;
        }
        return page.isComplete();
    }

    public synchronized boolean hasNewsItemsForIssue(String issueId) {
        Timber.d("isPageComplete issueId: %s", issueId);
        // Fetches at most one news item just to test whether it exists. The result is true when
        // the issue owns at least one news item row.
        return (SQLite.select(new IProperty[0]).from(NewsItem.class).where(new SQLOperator[]{NewsItem_Table.owningIssueId.eq(issueId)}).querySingle()) != null;
    }

    public synchronized boolean isIssueFullyDownloaded(String issueId) {
        Timber.d("isIssueFullyDownloaded issueId: %s", issueId);
        Issue issue = SQLite.select(new IProperty[0]).from(Issue.class).where(new SQLOperator[]{Issue_Table.id.eq(issueId)}).querySingle();
        if (issue == null) {
            return false;
        }
        return issue.isFullyDownloaded();
    }

    public synchronized int getCountOfIssuesInDb() {
        Timber.d("getCountOfIssuesInDb");
        // count() runs the COUNT query and returns a long, which is cast to int here.
        return (int) SQLite.select(Method.count(Issue_Table.id)).from(Issue.class).count();
    }

    public synchronized int getCountOfSubIssuesForIssue(String issueId) {
        Timber.d("getCountOfSubIssuesForIssue");
        // Counts only the sub issue rows whose owningIssueId matches. An unknown issue id gives 0.
        return (int) SQLite.select(Method.count(SubIssue_Table.id)).from(SubIssue.class).where(new SQLOperator[]{SubIssue_Table.owningIssueId.eq(issueId)}).count();
    }

    /**
     * Without an issue row or sub issues an empty string is returned. Otherwise the content type comes from the
     * first entry of the issue's sub issue list.
     */
    public synchronized String getIssueContentType(String issueId) {
        Timber.d("getIssueContentType issueId: %s", issueId);
        Issue issue = SQLite.select(new IProperty[0]).from(Issue.class).where(new SQLOperator[]{Issue_Table.id.eq(issueId)}).querySingle();
        if (issue == null || issue.getDbSubIssueList().isEmpty()) {
            return "";
        }
        // Only the first sub issue is consulted, so the content types of any further sub issues
        // are ignored.
        return issue.getDbSubIssueList().get(0).getContentType();
    }

    public synchronized List<String> getListOfIssueIds() {
        Timber.d("getListOfIssueIds");
        // Loads full Issue rows and keeps only their ids, in the order queryList returns them. An
        // empty table gives an empty list.
        ArrayList issueIds = new ArrayList();
        for (Issue issue : SQLite.select(new IProperty[0]).from(Issue.class).queryList()) {
            issueIds.add(issue.getId());
        }
        return issueIds;
    }

    public synchronized Flowable<Issue> saveIssueAsync(Issue issue) {
        Timber.d("saveIssueAsync");
        // The issue is saved only when the returned Flowable is subscribed. Calling this method
        // alone writes nothing.
        return Flowable.create(new IssueSaver(this, issue), BackpressureStrategy.BUFFER);
    }

    /**
     * Ends a stream when the requested issue is not stored.
     */
    public class NoIssueInDatabaseException extends Exception {
        /**
         * As a non-static inner class, this exception can only be created through an enclosing
         * helper instance.
         */
        public NoIssueInDatabaseException(String message) {
            super(message);
        }
    }

    /**
     * Ends a stream when the requested add-on is not stored.
     */
    public class NoAddOnInDatabaseException extends Exception {
        /**
         * Like NoIssueInDatabaseException, it needs an enclosing helper instance to be created.
         */
        public NoAddOnInDatabaseException(String message) {
            super(message);
        }
    }
}
