/*
 * Compares issue groups by their ids parsed as ints.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import java.util.Comparator;

final class BookmarkHeadComparator implements Comparator<BookmarkAdapterModelHead> {

    @Override
    public int compare(BookmarkAdapterModelHead head1, BookmarkAdapterModelHead head2) {
        return compareIssueIds(head1, head2);
    }

    public int compareIssueIds(BookmarkAdapterModelHead head1, BookmarkAdapterModelHead head2) {
        // Both ids must parse as ints, or Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(head1.getIssueId()) - Integer.parseInt(head2.getIssueId());
    }
}
