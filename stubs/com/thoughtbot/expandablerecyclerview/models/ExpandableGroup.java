// Stand-in for thoughtbot expandablerecyclerview 1.3+ (com.thoughtbot.expandablerecyclerview.models.ExpandableGroup):
// one group of the list, a title with its child items.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

public class ExpandableGroup<T extends Parcelable> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /** Children shown under the group when it is expanded; a null list counts as none. */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
