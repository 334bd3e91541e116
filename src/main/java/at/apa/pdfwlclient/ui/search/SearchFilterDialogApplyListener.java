/*
 * Handles the dialog's positive button by telling the SearchActivity whether the search type
 * changed, then dismissing the dialog; it reads the dialog's package fields directly.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;

class SearchFilterDialogApplyListener implements View.OnClickListener {
    final SearchFilterDialog filterDialog;

    SearchFilterDialogApplyListener(SearchFilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }

    @Override
    public void onClick(View v) {
        ((SearchActivity) filterDialog.context).onFilterDialogClosed(filterDialog.filterChanged);
        filterDialog.dialog.dismiss();
    }

}
