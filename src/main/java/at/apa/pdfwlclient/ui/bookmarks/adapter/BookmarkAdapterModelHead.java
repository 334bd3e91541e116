/*
 * One issue group in the bookmark list, holding its child items and the ShelfIssue whose download
 * progress the header shows. The issue id doubles as the group title and is the only field used
 * for equality and hash, so two heads with the same id are equal whatever their items.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Comparator;
import java.util.List;

public class BookmarkAdapterModelHead extends ExpandableGroup<BookmarkAdapterModelChild> {
    String issueId;
    private ShelfIssue shelfIssue;

    /**
     * Orders heads by their issue id read as a number, ascending.
     */
    public static final Comparator<BookmarkAdapterModelHead> HEAD_COMPARATOR = new BookmarkHeadComparator();

    public BookmarkAdapterModelHead(String issueId, ShelfIssue shelfIssue, List<BookmarkAdapterModelChild> items) {
        // The issue id is passed as the group title as well.
        super(issueId, items);
        this.issueId = issueId;
        this.shelfIssue = shelfIssue;
    }

    public String getIssueId() {
        return issueId;
    }

    public ShelfIssue getShelfIssue() {
        return shelfIssue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookmarkAdapterModelHead that = (BookmarkAdapterModelHead) o;

        return issueId != null ? issueId.equals(that.issueId) : that.issueId == null;
    }

    @Override
    public int hashCode() {
        return issueId != null ? issueId.hashCode() : 0;
    }
}
