/*
 * Orders bookmark list heads newest first by the issue date of each head's first bookmark, parsed
 * with the injected DateFormatHelper. The untyped compare casts both arguments to
 * BookmarkAdapterModelHead and delegates to compareDates.
 */
package at.apa.pdfwlclient.data.ordering;

import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelChild;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;
import at.apa.pdfwlclient.util.DateFormatHelper;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

public class BookmarkHeadDateComparator implements Comparator {

    DateFormatHelper dateFormatter;

    public BookmarkHeadDateComparator(DateFormatHelper dateFormatHelper) {
        this.dateFormatter = dateFormatHelper;
    }

    public int compareDates(BookmarkAdapterModelHead head1, BookmarkAdapterModelHead head2) {
        Date date1 = null;
        Date date2 = null;
        try {
            // Each head must hold at least one item, since only the first item's bookmark date is
            // read.
            date1 = dateFormatter.parseBookmarksDate(head1.getItems().get(0).getBookmark().getIssueDate());
            date2 = dateFormatter.parseBookmarksDate(head2.getItems().get(0).getBookmark().getIssueDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Later dates sort first: if head1 has the earlier date, 1 is returned and head2 is placed
        // ahead; equal dates give 0.
        if (date1.equals(date2)) {
            return 0;
        } else if (date1.before(date2)) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareDates((BookmarkAdapterModelHead) object1, (BookmarkAdapterModelHead) object2);
    }
}
