/*
 * Remaps the stored bookmarks of one issue onto a freshly loaded version of it. News items are
 * gathered from every section, and each bookmark is matched by its name and lead. Matched
 * bookmarks are rewritten to the new ids, while unmatched ones are collected in the removedIds
 * list passed in by the caller. When a moved bookmark carries the presenter's pendingNewsItemId,
 * that id follows it to the new item and false is written into the first slot of the shared flag
 * array.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
class BookmarkUpdateConsumer implements Consumer {
    final IssueOpenPresenter presenter;
    final String issueId;
    /**
     * One-element array, so a flag written here can be read by any code holding the same array.
     */
    final boolean[] updatedFlags;
    final List removedIds;

    BookmarkUpdateConsumer(IssueOpenPresenter presenter, String issueId, boolean[] updatedFlags, List removedIds) {
        this.presenter = presenter;
        this.issueId = issueId;
        this.updatedFlags = updatedFlags;
        this.removedIds = removedIds;
    }

    @Override
    public void accept(Object object) throws Exception {
        remapBookmarks((Issue) object);
    }

    public void remapBookmarks(Issue issue) throws Exception {
        List<NewsItem> newsItems = new ArrayList();
        List<String> newsItemIds = new ArrayList();
        // Items are deduplicated by id, so one that appears in several sections is kept once and
        // its first occurrence wins. Sub-issues without a section list are skipped.
        for (SubIssue subIssue : issue.getSubIssueList()) {
            if (subIssue.getSectionList() != null) {
                for (Section section : subIssue.getSectionList()) {
                    for (NewsItem newsItem : section.getNewsItemList()) {
                        if (!newsItemIds.contains(newsItem.getId())) {
                            newsItems.add(newsItem);
                            newsItemIds.add(newsItem.getId());
                        }
                    }
                }
            }
        }
        List<Bookmark> bookmarks = this.presenter.repository.getBookmarkDao().getBookmarksByIssueIdSync(this.issueId);
        for (Bookmark bookmark : bookmarks) {
            String oldBookmarkId = bookmark.getNewsItemId();
            // Bookmarks are matched against the updated issue by news item name and lead
            StringBuilder builder = new StringBuilder();
            builder.append(bookmark.getNewsItemName());
            builder.append(",");
            builder.append(bookmark.getNewsItemLead());
            // Example: name "Title" and lead "Intro" give the key "Title,Intro".
            NewsItem matchingItem = this.presenter.findNewsItem(newsItems, builder.toString());
            Timber.d("changeBookmarksIfIssueIsUpdated oldBookmarkId=%s, newsItemId=%s, tempNewsItemId=%s", oldBookmarkId,
                    matchingItem != null ? matchingItem.getId() : null, this.presenter.pendingNewsItemId);
            if (matchingItem != null) {
                if (oldBookmarkId.equals(this.presenter.pendingNewsItemId)) {
                    this.updatedFlags[0] = false;
                    this.presenter.pendingNewsItemId = matchingItem.getId();
                }
                bookmark.setIssueId(issue.getId());
                bookmark.setNewsItemId(matchingItem.getId());
                bookmark.setPageId(matchingItem.getPageId());
                bookmark.save();
                // Only when the id changed is the old record removed, so a bookmark that keeps its
                // id is not deleted right after being saved.
                if (!oldBookmarkId.equals(matchingItem.getId())) {
                    this.presenter.repository.getBookmarkDao().deleteBookmarkSync(oldBookmarkId);
                }
                Timber.d("changeBookmarksIfIssueIsUpdated updated: %s", bookmark.getNewsItemId());
            } else {
                Timber.d("changeBookmarksIfIssueIsUpdated not found: %s", bookmark.getNewsItemId());
                // Unmatched bookmarks are left unchanged in storage; only their ids are recorded
                // in removedIds.
                this.removedIds.add(bookmark.getNewsItemId());
            }
        }
    }
}
