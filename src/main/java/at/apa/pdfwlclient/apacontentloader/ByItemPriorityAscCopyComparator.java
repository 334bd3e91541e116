/*
 * Orders loadable items by item priority in ascending order, with the same results as the plain
 * ascending item comparator. Both arguments must be LoadableItem instances.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;

import java.util.Comparator;

class ByItemPriorityAscCopyComparator implements Comparator {

    final ContentLoader manager;

    ByItemPriorityAscCopyComparator(ContentLoader manager){
        this.manager = manager;
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        return compareItems((LoadableItem) obj1, (LoadableItem) obj2);
    }

    /**
     * Uses explicit comparisons, not subtraction, so the sign comes out right for any priority
     * values. For example, 2 against 9 returns -1, placing the item with 2 first.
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
