/*
 * Positive-button handler given to the dialog builder; its onClick does nothing, and the dialog's
 * own handling of that button is replaced once the dialog is shown.
 */
package at.apa.pdfwlclient.ui.search;

import android.content.DialogInterface;

class SearchFilterDialogOkListener implements DialogInterface.OnClickListener {
    final SearchFilterDialog filterDialog;

    SearchFilterDialogOkListener(SearchFilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
