/*
 * Sorts Page objects widest first; compare casts both arguments to Page and delegates to
 * comparePages.
 */
package at.apa.pdfwlclient.data.ordering;

import at.apa.pdfwlclient.data.model.issue.Page;

import java.util.Comparator;

public class PageWidthComparator implements Comparator {

    public PageWidthComparator() {
        // Default constructor
    }

    /**
     * Sort pages descending by width.
     */
    public int comparePages(Page page1, Page page2) {

        // Example: widths 800 and 600 return -1, so the 800-wide page comes first; swapped they
        // return 1, and equal widths return 0.
        if (page1.getWidth() == page2.getWidth()) {
            return 0;
        } else {
            if (page1.getWidth() > page2.getWidth()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        return comparePages((Page) object1, (Page) object2);
    }
}
