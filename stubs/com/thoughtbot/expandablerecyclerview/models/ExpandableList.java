// Stand-in for thoughtbot expandablerecyclerview 1.3+ (com.thoughtbot.expandablerecyclerview.models.ExpandableList):
// the groups with their expanded state, and the mapping between flat list positions and groups/children.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {

    public final List<? extends ExpandableGroup> groups;
    public final boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    /** Rows the group takes in the flat list: its own row, plus its children while expanded. */
    private int rowsOf(int groupIndex) {
        return expandedGroupIndexes[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rowsOf(i);
        }
        return count;
    }

    /** Splits a flat position into its group and child index (-1 for the group's own row). */
    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int row = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int rows = rowsOf(i);
            if (row < rows) {
                return row == 0
                        ? new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1)
                        : new ExpandableListPosition(ExpandableListPosition.CHILD, i, row - 1);
            }
            row -= rows;
        }
        throw new IndexOutOfBoundsException("Unknown flat position " + flatPos);
    }

    /** The flat position of the group's own row. */
    public int getFlatPosition(int groupIndex) {
        int flat = 0;
        for (int i = 0; i < groupIndex; i++) {
            flat += rowsOf(i);
        }
        return flat;
    }

    /** The flat position of the group's own row, or -1 for a group not in the list. */
    public int getFlattenedGroupIndex(ExpandableGroup group) {
        int index = groups.indexOf(group);
        return index < 0 ? -1 : getFlatPosition(index);
    }
}
