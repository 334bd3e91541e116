/*
 * Orders loadable items by group priority in ascending order, with the same three-way result as
 * the plain ascending comparator. Any argument that is not a LoadableItem fails with a
 * ClassCastException at the cast.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;

import java.util.Comparator;

class ByGroupPriorityAscCopyComparator implements Comparator {

    final ContentLoader manager;

    ByGroupPriorityAscCopyComparator(ContentLoader manager){
        this.manager = manager;
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        return compareItems((LoadableItem) obj1, (LoadableItem) obj2);
    }

    /**
     * A lower group priority wins. For example, 1 against 4 returns -1, 4 against 1 returns 1, and
     * 3 against 3 returns 0, which keeps the pair's order under a stable sort.
     */
    public int compareItems(LoadableItem item1, LoadableItem item2) {

        if (item1.getGroupPriority() < item2.getGroupPriority()) {

            return -1;

        } else if (item1.getGroupPriority() > item2.getGroupPriority()) {

            return 1;

        } else {
            return 0;
        }
    }
}
