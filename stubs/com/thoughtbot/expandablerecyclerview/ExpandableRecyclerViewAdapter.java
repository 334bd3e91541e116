// Stand-in for thoughtbot expandablerecyclerview 1.3+ (com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter):
// a RecyclerView adapter over groups whose children show while the group is expanded; a tap on a
// group row toggles it.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Maps flat RecyclerView positions to group or child rows through the shared ExpandableList, whose
 * expanded flags decide how many rows are visible, and toggles a group when its row is tapped.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter implements OnGroupClickListener {

    public ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than GROUP gets a child holder here, whereas the library throws for a
        // type that is neither GROUP nor CHILD.
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.groups.get(listPos.groupPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            // Unlike the library, binding a group row does not call the holder's expand or
            // collapse to match the group's state.
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    /** Expands a collapsed group or collapses an expanded one; answers whether it is expanded now. */
    public boolean toggleGroup(int flatPos) {
        int groupIndex = expandableList.getUnflattenedPosition(flatPos).groupPos;
        int groupFlat = expandableList.getFlatPosition(groupIndex);
        int children = expandableList.groups.get(groupIndex).getItemCount();
        boolean expand = !expandableList.expandedGroupIndexes[groupIndex];
        expandableList.expandedGroupIndexes[groupIndex] = expand;
        // Only the child range is announced here; the library also notifies the group row as
        // changed and tells any expand-collapse listener.
        if (children > 0) {
            if (expand) {
                notifyItemRangeInserted(groupFlat + 1, children);
            } else {
                notifyItemRangeRemoved(groupFlat + 1, children);
            }
        }
        return expand;
    }

    public boolean isGroupExpanded(int flatPos) {
        return expandableList.expandedGroupIndexes[expandableList.getUnflattenedPosition(flatPos).groupPos];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        return index >= 0 && expandableList.expandedGroupIndexes[index];
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }
}
