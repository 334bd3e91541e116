/*
 * Sorts search result heads by their sort value, highest first; compare casts both arguments to
 * SearchAdapterModelHead and hands them to compareHeads.
 */
package at.apa.pdfwlclient.data.ordering;

import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;

import java.util.Comparator;

public class SearchHeadComparator implements Comparator {

    public SearchHeadComparator() {
        // Default constructor
    }

    /**
     * Sort search heads descending by their sort value.
     */
    public int compareHeads(SearchAdapterModelHead head1, SearchAdapterModelHead head2) {

        // Example: sort values 5 and 2 give -1, putting the head with 5 first; swapped they give
        // 1, and equal values give 0.
        if (head1.getSortValue() == head2.getSortValue()) {
            return 0;
        } else {
            if (head1.getSortValue() > head2.getSortValue()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareHeads((SearchAdapterModelHead) object1, (SearchAdapterModelHead) object2);
    }
}
