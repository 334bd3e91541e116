/*
 * Passes a checkbox click to the dialog's onItemChecked with the group and child positions
 * captured when the row was bound, so a recycled row reports the position it shows now.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;

class SearchFilterRowClickListener implements View.OnClickListener {
    final SearchFilterAdapter adapter;
    final int groupPosition;
    final int childPosition;

    SearchFilterRowClickListener(SearchFilterAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.onItemChecked(groupPosition, childPosition);
    }

}
