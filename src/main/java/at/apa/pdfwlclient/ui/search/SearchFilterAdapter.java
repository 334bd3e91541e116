/*
 * Feeds an ExpandableListView with filter groups: the headers list sets the group count, and the
 * children map, keyed by group index, supplies each group's checkbox rows. Each child row is a
 * CheckBox whose text and checked state come from its SearchFilterItem. A row click goes through
 * SearchFilterRowClickListener to the owning SearchFilterDialog, which updates the items, may swap
 * in new lists through the setters, and then asks this adapter to redraw.
 */
package at.apa.pdfwlclient.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import at.apa.pdfwlclient.data.model.SearchFilterItem;
import at.apa.pdfwlclient.suedtiroler.R;

import java.util.HashMap;
import java.util.List;

class SearchFilterAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "at.apa.pdfwlclient.ui.search.k";
    private final Context context;
    private List<String> headers;
    private HashMap<Integer, List<SearchFilterItem>> children;
    /**
     * Package-visible so SearchFilterRowClickListener can reach the dialog and call onItemChecked.
     */
    final SearchFilterDialog dialog;

    public SearchFilterAdapter(Context context, SearchFilterDialog dialog, List<String> headers, HashMap<Integer, List<SearchFilterItem>> children) {
        this.context = context;
        this.dialog = dialog;
        this.headers = headers;
        this.children = children;
    }

    /**
     * These setters don't notify observers; SearchFilterDialog calls notifyDataSetChanged after
     * using them.
     */
    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public void setChildren(HashMap<Integer, List<SearchFilterItem>> children) {
        this.children = children;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {

        final SearchFilterChildViewHolder holder;
        // Recycled rows keep their holder in the view tag, so the inflate and findViewById steps
        // run only when a row is first created.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.search_filter_dialog_row_item, parent, false);
            holder = new SearchFilterChildViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.search_filter_dialog_row_checkbox);
            view.setTag(holder);
        } else {
            holder = (SearchFilterChildViewHolder) view.getTag();
        }

        final SearchFilterItem child = (SearchFilterItem) getChild(groupPosition, childPosition);
        holder.checkBox.setText(child.getCheckboxName());
        holder.checkBox.setChecked(child.isChecked());
        // A new listener is set on every bind because a recycled checkbox may have shown another
        // position; the listener captures the indices being bound now.
        holder.checkBox.setOnClickListener(new SearchFilterRowClickListener(this, groupPosition, childPosition));
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        SearchFilterGroupViewHolder holder;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.search_filter_dialog_row_header, parent, false);
            holder = new SearchFilterGroupViewHolder();
            holder.title = (TextView) view.findViewById(R.id.search_filter_dialog_row_header);
            view.setTag(holder);
        } else {
            holder = (SearchFilterGroupViewHolder) view.getTag();
        }
        // The title comes from the first child's getHeader, not from the headers list, so each
        // displayed group needs at least one child.
        SearchFilterItem child = (SearchFilterItem) getChild(groupPosition, 0);
        // After the title is set, the group is expanded each time its header is drawn, which keeps
        // every group open; parent must be an ExpandableListView for the cast.
        holder.title.setText(child.getHeader());
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return view;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group index missing from the map counts as zero children.
        if (children.get(groupPosition) == null) {
            return 0;
        } else {
            return children.get(groupPosition).size();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Requires the group index to be a key in the map and childPosition to be within that
        // group's list.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list doesn't expect ids
        // to survive data changes.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
