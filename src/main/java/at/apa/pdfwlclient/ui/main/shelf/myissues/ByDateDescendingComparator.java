/*
 * Orders ShelfIssue objects newest date first, so the converted shelf list is sorted before it
 * reaches the view.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.Comparator;

class ByDateDescendingComparator implements Comparator {

    ToShelfIssuesFunction function;

    ByDateDescendingComparator(ToShelfIssuesFunction function) {

        this.function = function;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareByDate((ShelfIssue) left, (ShelfIssue) right);
    }

    public int compareByDate(ShelfIssue left, ShelfIssue right) {
        if (left.getDate() != null && right.getDate() != null) {
            // The arguments are swapped to reverse the natural order. A later date compared with
            // an earlier one gives a negative result, so the later issue sorts first.
            return right.getDate().compareTo(left.getDate());
        }

        // If either date is null, the pair counts as equal.
        return 0;
    }

}
