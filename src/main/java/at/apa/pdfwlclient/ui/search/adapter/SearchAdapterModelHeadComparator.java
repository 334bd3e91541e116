/*
 * Sorts SearchAdapterModelHead items in ascending order of their heading, read as an integer.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import java.util.Comparator;

final class SearchAdapterModelHeadComparator implements Comparator<SearchAdapterModelHead> {
    SearchAdapterModelHeadComparator() {
    }

    @Override
    public int compare(SearchAdapterModelHead x, SearchAdapterModelHead y) {
        // The headings "3" and "10" give 3 - 10 = -7. A heading that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(x.heading) - Integer.parseInt(y.heading);
    }
}
