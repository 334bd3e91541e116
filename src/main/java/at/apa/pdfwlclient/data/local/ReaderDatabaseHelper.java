/*
 * Reads and writes bookmarks, issue locks, loadable items and content groups through DBFlow.
 * Methods ending in Sync, and the other void methods, run their SQL at once on the calling thread;
 * deleteIssueLock queues its delete asynchronously instead. getAllBookmarks, deleteBookmarkList
 * and updateBookmark return Rx types whose database work runs only on subscription. Every public
 * method is synchronized on the helper, but that lock covers only building the Rx type, not the
 * work done later on subscription.
 */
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
     * Goes through the model adapter's save, which lets DBFlow choose between insert and update
     * for the bookmark row.
     */
    public synchronized void saveBookmarkSync(final Bookmark bookmark) {
        Timber.d("saveBookmarkSync %s", bookmark.getNewsItemId());
        FlowManager.getModelAdapter(Bookmark.class).save(bookmark);
    }

    public synchronized void deleteBookmarkSync(String newsItemId) {
        Timber.d("deleteBookmarkSync: %s", newsItemId);
        // Removes every bookmark row with this news item id; an id with no row deletes nothing.
        SQLite.delete(Bookmark.class).where(Bookmark_Table.newsItemId.eq(newsItemId)).execute();
    }

    /**
     * Returns all bookmarks stored for one issue, matched by the issueId column only.
     */
    public synchronized List<Bookmark> getBookmarksByIssueIdSync(final String issueId) {
        return SQLite.select(new IProperty[0]).from(Bookmark.class).where(Bookmark_Table.issueId.eq(issueId)).queryList();
    }

    public synchronized Flowable<List<Bookmark>> getAllBookmarks() {
        // BUFFER keeps the single emitted list even if the subscriber has not yet requested it.
        return Flowable.create(new BookmarkSubscriber(this), BackpressureStrategy.BUFFER);
    }

    /**
     * querySingle gives null when no lock row exists for the issue, so callers must handle a
     * missing lock.
     */
    public synchronized IssueLock getIssueLockSync(final String issueId) {
        Timber.d("getIssueLockSync issueId: %s", issueId);
        return SQLite.select(new IProperty[0]).from(IssueLock.class).where(IssueLock_Table.issueId.eq(issueId)).querySingle();
    }

    public synchronized void deleteIssueLock(final String issueId) {
        Timber.d("deleteIssueLock issueId: %s", issueId);
        // async() only queues the delete, so a lock read right after this call can still find the
        // row.
        SQLite.delete().from(IssueLock.class).where(IssueLock_Table.issueId.eq(issueId)).async().execute();
    }

    public synchronized void saveIssueLock(IssueLock issueLock) {
        Timber.d("saveIssueLock issueLock: %s", issueLock.getIssueId());
        issueLock.save();
    }

    /**
     * Deletion is deferred until the returned Single is subscribed; the same map is emitted back
     * on success.
     */
    public synchronized Single<HashMap<String, List<String>>> deleteBookmarkList(final HashMap<String, List<String>> newsItemIds) {
        Timber.d("DB deleteBookmarkList()");
        return Single.create(emitter -> deleteBookmarks(newsItemIds, emitter));
    }

    /**
     * Only the map's values are used: e.g. {"a": ["n1", "n2"], "b": ["n3"]} runs three deletes by
     * newsItemId, and the keys play no part. An empty map deletes nothing and still succeeds; a
     * repeated id just deletes zero rows the second time.
     */
    private static void deleteBookmarks(final HashMap<String, List<String>> newsItemIds, final SingleEmitter<HashMap<String, List<String>>> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        for (List<String> bookmarks : newsItemIds.values()) {
            for (final String newsItemId : bookmarks) {
                SQLite.delete().from(Bookmark.class).where(Bookmark_Table.newsItemId.eq(newsItemId)).execute();
            }
        }
        emitter.onSuccess(newsItemIds);
    }


    /**
     * Flips the item's bookmarked state when the Single is subscribed; the item passed in is
     * changed in place and emitted back.
     */
    public synchronized Single<NewsItem> updateBookmark(final DateFormatHelper dateFormatHelper, final NewsItem newsItem) {
        Timber.d("DB updateBookmark() newsItemId: %s bookmarked: %s", newsItem.getId(), newsItem.isBookmarked());
        return Single.create(emitter -> toggleBookmark(newsItem, dateFormatHelper, emitter));
    }

    /**
     * The two branches are mirror images: bookmarked items lose their Bookmark rows, and others
     * gain a new row built from the item's data. In both cases, the news item's isBookmarked
     * column is then updated to match.
     */
    private void toggleBookmark(NewsItem newsItem, DateFormatHelper dateFormatHelper, SingleEmitter<NewsItem> emitter) throws Exception {
        if (emitter.isDisposed())
            return;
        if (newsItem.isBookmarked()) {
            newsItem.setBookmarked(false);
            SQLite.delete().from(Bookmark.class).where(Bookmark_Table.newsItemId.eq(newsItem.getId())).execute();
        } else {
            newsItem.setBookmarked(true);

            final Bookmark bookmark = new Bookmark();
            bookmark.setNewsItemId(newsItem.getId());
            bookmark.setNewsItemName(newsItem.getTitle());
            bookmark.setNewsItemLead(newsItem.getLead());
            // Issue and page fields are filled only when the item has a section; otherwise the
            // bookmark keeps only id, title and lead.
            if (newsItem.getSection() != null) {
                bookmark.setIssueId(newsItem.getSection().getOwningIssueId());
                bookmark.setIssueTitle(newsItem.getSection().getSubIssue().getMutationName());
                bookmark.setIssueDate(dateFormatHelper.formatBookmarksDate(newsItem.getSection().getSubIssue().getIssueDate()));
                bookmark.setPageId(newsItem.getPageId());
                bookmark.setChapterTitle(newsItem.getSection().getTitle());
            }

            // Worked example: add-ons of types video, video, issuelink and another type give
            // addonCount 4, the video count raised twice and the link count once; the fourth
            // add-on counts only in the total.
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

            // Called from inside the Single, so this re-enters the helper's monitor at
            // subscription time.
            saveBookmarkSync(bookmark);
        }
        // Runs for both branches, so the stored flag always ends equal to the in-memory value set
        // above.
        SQLite.update(NewsItem.class).set(NewsItem_Table.isBookmarked.eq(newsItem.isBookmarked())).where(NewsItem_Table.id.eq(newsItem.getId())).execute();
        emitter.onSuccess(newsItem);
    }

    public synchronized void deleteServerIdFromBookmark(final String newsItemId) {
        Timber.d("deleteServerIdFromBookmark newsItemId: %s", newsItemId);
        // Keeps the bookmark row and overwrites only its serverId, for every row with this news
        // item id.
        SQLite.update(Bookmark.class).set(Bookmark_Table.serverId.eq("")).where(Bookmark_Table.newsItemId.eq(newsItemId)).execute();
    }

    public synchronized void pauseContentGroupSync(final String groupId, final boolean pause) {
        Timber.d("pauseContentGroupSync groupId: %s, pause: %s", groupId, pause);
        // The pause flag is written to every loadable item in the group; the ContentGroup row
        // itself is not touched.
        SQLite.update(LoadableItem.class).set(LoadableItemTable.pauseProperty.eq(pause)).where(LoadableItemTable.groupIdProperty.eq(groupId)).execute();
    }

    public synchronized void deleteContentGroupSync(final String groupId) {
        Timber.d("deleteContentGroupSync groupId: %s", groupId);
        // Loadable items are removed first and the group row second, as two separate statements
        // with no shared transaction.
        SQLite.delete(LoadableItem.class).where(LoadableItemTable.groupIdProperty.eq(groupId)).execute();
        SQLite.delete(ContentGroup.class).where(ContentGroupTable.groupIdProperty.eq(groupId)).execute();
    }

    public synchronized void updateGroupPrioForLoadableItem(final String groupId, final int prio) {
        Timber.d("updateGroupPrioForLoadableItem groupId: %s, prio: %d", groupId, prio);
        // Sets the same priority on every loadable item in the group.
        SQLite.update(LoadableItem.class).set(LoadableItemTable.prioProperty.eq(prio)).where(LoadableItemTable.groupIdProperty.eq(groupId)).execute();
    }

    public synchronized void updateLoadableItem(final String groupId, final String itemId, final Long length) {
        Timber.d("updateLoadableItem groupId: %s, itemId: %s, length: %s", groupId, itemId, length);
        // Both groupId and itemId must match, so only that one item in that group gets the new
        // length.
        SQLite.update(LoadableItem.class).set(LoadableItemTable.lengthProperty.eq(length))
                .where(LoadableItemTable.groupIdProperty.eq(groupId), LoadableItemTable.itemIdProperty.eq(itemId)).execute();
    }

    public synchronized List<ContentGroup> getAllContentGroupsSync() {
        Timber.d("getAllContentGroupsSync ");
        return SQLite.select(new IProperty[0]).from(ContentGroup.class).queryList();
    }

    public synchronized void saveContentGroupSync(ContentGroup contentGroup) {
        // contentGroup.toString() is called directly, so a null group fails here before save is
        // reached.
        Timber.d("saveContentGroupSync contentGroup: %s", contentGroup.toString());
        contentGroup.save();
    }
}
