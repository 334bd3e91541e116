/*
 * Builds and shows a non-cancelable dialog that lists search filter groups as checkboxes and
 * writes each choice straight into the SearchActivity passed as context. show must run first: it
 * builds the adapter and dialog, then takes over the positive button so pressing it reports
 * whether the search type changed before dismissing. Each row click reaches onItemChecked, which
 * updates selectedNames, syncs the clicked group's checked flags, pushes the type, time period or
 * filter values into the activity, and redraws. The context must be a SearchActivity, since it is
 * cast to one in several places.
 */
package at.apa.pdfwlclient.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;
import at.apa.pdfwlclient.data.model.SearchFilterItem;
import at.apa.pdfwlclient.suedtiroler.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SearchFilterDialog {
    private static final String TAG = "h";
    /**
     * Complete input, one list per group, each list's first item carrying the group header; it
     * stays intact while headers and childrenByGroup are rebuilt from it.
     */
    private final ArrayList<ArrayList<SearchFilterItem>> filterGroups;
    private List<String> headers;
    private HashMap<Integer, List<SearchFilterItem>> childrenByGroup;
    private SearchFilterAdapter adapter;

    final Context context;
    /**
     * Set only when the type group is clicked; the apply listener reads it when the dialog closes.
     */
    boolean filterChanged = false;
    AlertDialog dialog;
    /**
     * Names of checked items across all groups; selection is tracked by name alone, so items that
     * share a name in different groups share one entry.
     */
    private List<String> selectedNames = new ArrayList<>();

    public SearchFilterDialog(Context context, ArrayList<ArrayList<SearchFilterItem>> itemData) {
        this.context = context;
        filterGroups = itemData;
    }

    /**
     * Builds the dialog without showing it; the OK listener given here has an empty handler.
     */
    private void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.search_filter_dialog, null);
        ExpandableListView filterList = (ExpandableListView) dialogView.findViewById(R.id.search_filter_list);

        prepareData();
        adapter = new SearchFilterAdapter(context, this, headers, childrenByGroup);
        filterList.setAdapter(adapter);

        dialog = dialogBuilder
                .setTitle(context.getString(R.string.search_filter_dialogheader))
                .setCancelable(false)
                .setView(dialogView)
                .setPositiveButton(context.getResources().getString(android.R.string.ok), new SearchFilterDialogOkListener(this))
                .create();
    }

    public void show() {

        showDialog();

        dialog.show();

        // Replacing the click listener after show means pressing the button no longer dismisses
        // the dialog by itself, so the apply listener controls closing; getButton returns the
        // button only once the dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SearchFilterDialogApplyListener(this));

    }

    /**
     * Rebuilds the visible groups: only the group whose header equals the
     * search_archive_typeheader string is kept, unless the search type is ARCHIVE_GLOBALSEARCH, in
     * which case every group is kept. Kept groups are renumbered from 0; for example, with three
     * groups and a local search where only the second has that header, it becomes group 0. Checked
     * items from every group, shown or not, are added to selectedNames without duplicates.
     */
    private void prepareData() {
        headers = new ArrayList<String>();
        childrenByGroup = new HashMap<Integer, List<SearchFilterItem>>();

        int i = 0;
        for (ArrayList<SearchFilterItem> currentData : filterGroups) {
            // get(0) requires every group to have at least one item.
            if (currentData.get(0).getHeader().equals(context.getResources().getString(R.string.search_archive_typeheader)) || (((SearchActivity) context).getSearchType().equals("ARCHIVE_GLOBALSEARCH"))) {
                headers.add(currentData.get(0).getHeader());
                childrenByGroup.put(i, currentData);
                i++;
            }

            for (SearchFilterItem currentItem : currentData) {
                if (currentItem.isChecked()) {
                    if (!selectedNames.contains(currentItem.getCheckboxName())) selectedNames.add(currentItem.getCheckboxName());
                }

            }
        }
    }

    /**
     * headerPosition is the index in the visible list, which is also the key in childrenByGroup.
     */
    public void onItemChecked(int headerPosition, int childPosition) {

        String groupName = headers.get(headerPosition);
        String checkboxName = childrenByGroup.get(headerPosition).get(childPosition).getCheckboxName();
        // the first two groups allow only a single selection
        if (headerPosition <= 1) {
            // Only this group's earlier pick is dropped; the other groups keep theirs.
            for (SearchFilterItem item : childrenByGroup.get(headerPosition)) selectedNames.remove(item.getCheckboxName());
            selectedNames.add(checkboxName);
        } else {
            // Groups from index 2 on toggle the clicked name in or out.
            if (selectedNames.contains(checkboxName)) {
                selectedNames.remove(checkboxName);
            } else {
                selectedNames.add(checkboxName);
            }
        }

        String header = headers.get(headerPosition);
        // Only the clicked group's items are re-synced; other groups keep their flags.
        updateCheckedStates(selectedNames, headerPosition);

        SearchActivity se = (SearchActivity) context;
        if (header.equals(SearchActivity.typeHeaderLabel)) {
            String currentSelectedTypeLabel = ((SearchActivity) context).getSelectedTypeLabel();

            // Local is tested before server; if neither label is selected, the type and
            // filterChanged stay as they were.
            if (selectedNames.contains(SearchActivity.typeLocalLabel)) {
                // The comparison is with the label set by the previous click, not the one from
                // when the dialog opened: opening on local, choosing server sets true, and
                // choosing server again sets false.
                filterChanged = !currentSelectedTypeLabel.equals(SearchActivity.typeLocalLabel);
                se.setSelectedTypeLabel(SearchActivity.typeLocalLabel);
                se.setSearchType("LOCAL_GLOBALSEARCH");

            } else if (selectedNames.contains(SearchActivity.typeServerLabel)) {
                filterChanged = !currentSelectedTypeLabel.equals(SearchActivity.typeServerLabel);
                se.setSelectedTypeLabel(SearchActivity.typeServerLabel);
                se.setSearchType("ARCHIVE_GLOBALSEARCH");
            }

            // Switching the type changes which groups are visible, so the lists are rebuilt and
            // given to the adapter before the redraw at the end.
            prepareData();
            adapter.setChildren(childrenByGroup);

            adapter.setHeaders(headers);
        } else if (header.equals(SearchActivity.timePeriodHeaderLabel)) {
            // The first available period in enum order whose label is selected wins; if none
            // matches, the activity's period is left unchanged.
            for (SearchTimePeriod row : SearchTimePeriod.values()) {
                if (row.isAvailable() && selectedNames.contains(row.getLabel(context))) {
                    se.setTimePeriod(row);
                    se.setSelectedFilterName(row.getLabel(context));
                    break;
                }
            }

        } else {
            // For each search-relevant filter with items, the selected values are rebuilt from
            // scratch: the entry is reset to an empty list, then a selected item's shortcut is
            // added once for every checkbox in filterGroups with the same name, so a name present
            // in two groups adds it twice.
            for (Filter currentFilter : ((SearchActivity) context).getAvailableFilters().getFilterList()) {
                if (currentFilter.isSearchRelevant() && !currentFilter.getFilterItems().isEmpty()) {
                    StringBuilder selectedFilterNames = new StringBuilder();
                    ((SearchActivity) context).getSelectedFilterValues().put(currentFilter.getFilterType(), new ArrayList<>());
                    for (FilterItem currentItem : currentFilter.getFilterItems()) {
                        if (selectedNames.contains(currentItem.getName())) {
                            selectedFilterNames.append(currentItem.getName()).append(", ");
                            for (ArrayList<SearchFilterItem> node : filterGroups) {
                                for (SearchFilterItem currentData : node) {
                                    if (currentData.getCheckboxName().equals(currentItem.getName())) {
                                        List<String> currentFilterValueList = ((SearchActivity) context).getSelectedFilterValues().get(currentFilter.getFilterType());
                                        if (currentFilterValueList == null) {
                                            currentFilterValueList = new ArrayList<>();
                                        }
                                        currentFilterValueList.add(currentItem.getShortcut());
                                        ((SearchActivity) context).getSelectedFilterValues().put(currentFilter.getFilterType(), currentFilterValueList);
                                    }
                                }
                            }
                        }
                    }
                    // With nothing selected, the filter's previous label is removed.
                    // Otherwise the trailing separator is cut, e.g. "A, B, " (6 chars) becomes "A,
                    // B".
                    if (selectedFilterNames.length() == 0) {
                        ((SearchActivity) context).getSelectedFilterLabels().remove(currentFilter.getFilterType());
                        continue;
                    }

                    // strip the trailing ", "
                    ((SearchActivity) context).getSelectedFilterLabels().put(currentFilter.getFilterType(), selectedFilterNames.subSequence(0, selectedFilterNames.length() - 2).toString());
                }
            }
        }

        // Redraws rows for the new checked states and, after a type switch, for the new set of
        // groups.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets each item's flag by whether its name is in selectedNames.
     */
    private void updateCheckedStates(List<String> selectedNames, int headerPosition) {
        for (SearchFilterItem currentItem : childrenByGroup.get(headerPosition)) {
            if (!selectedNames.contains(currentItem.getCheckboxName())) {
                currentItem.setChecked(false);
            } else {
                currentItem.setChecked(true);
            }
        }
    }

}
