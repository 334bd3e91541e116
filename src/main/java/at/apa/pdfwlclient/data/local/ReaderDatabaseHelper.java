package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;
import at.apa.pdfwlclient.apacontentloader.models.ContentGroupTable;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItemTable;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.Bookmark_Table;
import at.apa.pdfwlclient.data.model.IssueLock;
import at.apa.pdfwlclient.data.model.IssueLock_Table;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem_Table;
import at.apa.pdfwlclient.util.DateFormatHelper;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import io.reactivex.SingleEmitter;
import timber.log.Timber;
/** The ReaderDatabaseHelper provides methods for storing and retrieving
 * data that is *NOT* part of the general issue data model objects (such as user-created bookmarks,
 * issue locks and content groups).
 */
public class ReaderDatabaseHelper {

    /**
     * Every public method is synchronized on this helper, so the Sync calls run one at a time.
     * toggleBookmark also calls this method, and because Java locks are reentrant it can take the
     * lock again.
     */
    public synchronized void saveBookmarkSync(final Bookmark bookmark) {
        Timber.d("saveBookmarkSync %s", bookmark.getNewsItemId());
        FlowManager.h(Bookmark.class).save(bookmark);
    }

    public synchronized void deleteBookmarkSync(String newsItemId) {
        Timber.d("deleteBookmarkSync: %s", newsItemId);
        SQLite.b(Bookmark.class).a(Bookmark_Table.newsItemId.b(newsItemId)).k();
    }

    public synchronized List<Bookmark> getBookmarksByIssueIdSync(final String issueId) {
        return SQLite.a(new IProperty[0]).a(Bookmark.class).a(Bookmark_Table.issueId.b(issueId)).d();
    }

    /**
     * A fresh query runs for each subscriber. Only one list is ever emitted, so BUFFER holds at
     * most that list until it is requested. The lock covers only building the Flowable, not the
     * query.
     */
    public synchronized Flowable<List<Bookmark>> getAllBookmarks2() {
        return Flowable.create(new BookmarkSubscriber(this), BackpressureStrategy.BUFFER);
    }

    public synchronized IssueLock getIssueLockSync(final String issueId) {
        Timber.d("getIssueLockSync issueId: %s", issueId);
        return SQLite.a(new IProperty[0]).a(IssueLock.class).a(IssueLock_Table.issueId.b(issueId)).e();
    }

    public synchronized void deleteIssueLock(final String issueId) {
        Timber.d("deleteIssueLock issueId: %s", issueId);
        SQLite.a().a(IssueLock.class).a(IssueLock_Table.issueId.b(issueId)).f().b();
    }

    public synchronized void saveIssueLock(IssueLock issueLock) {
        Timber.d("saveIssueLock issueLock: %s", issueLock.getIssueId());
        issueLock.save();
    }

    /**
     * The lock is released when this returns. The per-id work runs later, on subscription, outside
     * it. The same map is handed back unchanged, and an empty map is still handed back.
     */
    public synchronized Single<HashMap<String, List<String>>> deleteBookmarkList2(final HashMap<String, List<String>> newsItemIds) {
        Timber.d("DB deleteBookmarkList()");
        return Single.a(emitter -> deleteBookmarks(newsItemIds, emitter));
    }

    /**
     * Every id in every list is processed, and a null inner list throws NullPointerException. If
     * the emitter is already disposed, nothing is touched and nothing is emitted.
     */
    private static void deleteBookmarks(final HashMap<String, List<String>> newsItemIds, final SingleEmitter<HashMap<String, List<String>>> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        for (List<String> bookmarks : newsItemIds.values()) {
            for (final String newsItemId : bookmarks) {
                SQLite.a().a(Bookmark.class).a(Bookmark_Table.newsItemId.b(newsItemId)).k();
            }
        }
        emitter.a(newsItemIds);
    }


    /**
     * Flips newsItem.isBookmarked(). A bookmarked item is unbookmarked, and an unbookmarked one
     * gets a new Bookmark passed to saveBookmarkSync. The work runs on subscription, outside this
     * method's lock.
     */
    public synchronized Single<NewsItem> updateBookmark2(final DateFormatHelper dateFormatHelper, final NewsItem newsItem) {
        Timber.d("DB updateBookmark() newsItemId: %s bookmarked: %s", newsItem.getId(), newsItem.isBookmarked());
        return Single.a(emitter -> toggleBookmark(newsItem, dateFormatHelper, emitter));
    }

    private void toggleBookmark(NewsItem newsItem, DateFormatHelper dateFormatHelper, SingleEmitter<NewsItem> emitter) throws Exception {
        if (emitter.isDisposed())
            return;
        if (newsItem.isBookmarked()) {
            newsItem.setBookmarked(false);
            SQLite.a().a(Bookmark.class).a(Bookmark_Table.newsItemId.b(newsItem.getId())).k();
        } else {
            newsItem.setBookmarked(true);

            final Bookmark bookmark = new Bookmark();
            bookmark.setNewsItemId(newsItem.getId());
            bookmark.setNewsItemName(newsItem.getTitle());
            bookmark.setNewsItemLead(newsItem.getLead());
            // Without a section, the issue id, titles, date, page id and chapter stay unset. With
            // one, getSubIssue() must be non-null.
            if (newsItem.getSection() != null) {
                bookmark.setIssueId(newsItem.getSection().getOwningIssueId());
                bookmark.setIssueTitle(newsItem.getSection().getSubIssue().getMutationName());
                bookmark.setIssueDate(dateFormatHelper.formatBookmarksDate(newsItem.getSection().getSubIssue().getIssueDate()));
                bookmark.setPageId(newsItem.getPageId());
                bookmark.setChapterTitle(newsItem.getSection().getTitle());
            }

            // addonCount is the full list size, while the three counters count only known types.
            // For example, video, weblink and one unlisted type give addonCount 3 but add 1 each
            // to only the video and link counters. Every getType() must be non-null.
            if (newsItem.getAddOnList() != null && !newsItem.getAddOnList().isEmpty()) {
                bookmark.setAddonCount(newsItem.getAddOnList().size());
                for (AddOn addOn : newsItem.getAddOnList()) {
                    if (addOn.getType().equals(AddOn.TYPE.video.name())) {
                        bookmark.setAddonVideoCount(bookmark.getAddonVideoCount() + 1);
                    } else if (addOn.getType().equals(AddOn.TYPE.slideshow.name())) {
                        bookmark.setAddonSlideshowCount(bookmark.getAddonSlideshowCount() + 1);
                    } else if (addOn.getType().equals(AddOn.TYPE.weblink.name()) || addOn.getType().equals(AddOn.TYPE.issuelink.name())) {
                        bookmark.setAddonLinkCount(bookmark.getAddonLinkCount() + 1);
                    }
                }
            } else {
                bookmark.setAddonCount(0);
            }

            // Takes the helper lock again just for this save.
            saveBookmarkSync(bookmark);
        }
        // Uses the already flipped flag, so it matches the item emitted next.
        SQLite.a(NewsItem.class).a(NewsItem_Table.isBookmarked.b(newsItem.isBookmarked())).a(NewsItem_Table.id.b(newsItem.getId())).k();
        emitter.a(newsItem);
    }

    public synchronized void deleteServerIdFromBookmark(final String newsItemId) {
        Timber.d("deleteServerIdFromBookmark newsItemId: %s", newsItemId);
        SQLite.a(Bookmark.class).a(Bookmark_Table.serverId.b("")).a(Bookmark_Table.newsItemId.b(newsItemId)).k();
    }

    public synchronized void pauseContentGroupSync(final String groupId, final boolean pause) {
        Timber.d("pauseContentGroupSync groupId: %s, pause: %s", groupId, pause);
        SQLite.a(LoadableItem.class).a(LoadableItemTable.pause.b(pause)).a(LoadableItemTable.groupId.b(groupId)).k();
    }

    /**
     * The group's loadable items are handled before the group row itself, and both are keyed by
     * the same groupId.
     */
    public synchronized void deleteContentGroupSync(final String groupId) {
        Timber.d("deleteContentGroupSync groupId: %s", groupId);
        SQLite.b(LoadableItem.class).a(LoadableItemTable.groupId.b(groupId)).k();
        SQLite.b(ContentGroup.class).a(ContentGroupTable.groupId.b(groupId)).k();
    }

    public synchronized void updateGroupPrioForLoadableItem(final String groupId, final int prio) {
        Timber.d("updateGroupPrioForLoadableItem groupId: %s, prio: %d", groupId, prio);
        SQLite.a(LoadableItem.class).a(LoadableItemTable.prio.b(prio)).a(LoadableItemTable.groupId.b(groupId)).k();
    }

    public synchronized void updateLoadableItem(final String groupId, final String itemId, final Long length) {
        Timber.d("updateLoadableItem groupId: %s, itemId: %s, length: %s", groupId, itemId, length);
        SQLite.a(LoadableItem.class).a(LoadableItemTable.length.b(length))
                .a(LoadableItemTable.groupId.b(groupId), LoadableItemTable.itemId.b(itemId)).k();
    }

    public synchronized List<ContentGroup> getAllContentGroupsSync() {
        Timber.d("getAllContentGroupsSync ");
        return SQLite.a(new IProperty[0]).a(ContentGroup.class).d();
    }

    public synchronized void saveContentGroupSync(ContentGroup contentGroup) {
        Timber.d("saveContentGroupSync contentGroup: %s", contentGroup.toString());
        contentGroup.save();
    }
}
