// Stand-in for thoughtbot expandablerecyclerview 1.3+ (com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition):
// a flat list position split into its group and, for a child row, the child's index in the group.
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int groupPos;
    /** -1 for a group row. */
    public final int childPos;
    public final int type;

    ExpandableListPosition(int type, int groupPos, int childPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }
}
