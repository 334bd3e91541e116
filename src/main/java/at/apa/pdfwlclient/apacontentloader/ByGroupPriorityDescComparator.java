/*
 * Orders loadable items by group priority in descending order, so that a higher value sorts first.
 * The untyped compare casts both arguments to LoadableItem before delegating to compareItems.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;

import java.util.Comparator;

class ByGroupPriorityDescComparator implements Comparator {

    final ContentLoader manager;

    ByGroupPriorityDescComparator(ContentLoader manager){
        this.manager = manager;
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        return compareItems((LoadableItem) obj1, (LoadableItem) obj2);
    }

    /**
     * The test is the mirror of the ascending version. For example, priorities 5 and 2 return -1,
     * so the item with 5 is placed first, and equal priorities return 0.
     */
    public int compareItems(LoadableItem item1, LoadableItem item2) {

        if (item1.getGroupPriority() > item2.getGroupPriority()) {

            return -1;

        } else if (item1.getGroupPriority() < item2.getGroupPriority()) {

            return 1;

        } else {
            return 0;
        }
    }
}
