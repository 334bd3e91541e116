/*
 * Orders loadable items by item priority, lowest first. The raw compare casts both arguments to
 * LoadableItem, so any other type fails with a ClassCastException.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;

import java.util.Comparator;

class ByItemPriorityAscComparator implements Comparator {

    final ContentLoader manager;

    ByItemPriorityAscComparator(ContentLoader manager){
        this.manager = manager;
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        return compareItems((LoadableItem) obj1, (LoadableItem) obj2);
    }

    /**
     * Only item priority counts, and group priority is ignored. For example, item priorities 0 and
     * 7 give -1, 7 and 0 give 1, and equal values give 0.
     */
    public int compareItems(LoadableItem item1, LoadableItem item2) {

        if (item1.getItemPriority() < item2.getItemPriority()) {

            return -1;

        } else if (item1.getItemPriority() > item2.getItemPriority()) {

            return 1;

        } else {
            return 0;
        }
    }
}
