/*
 * Handles a dialog button click by dismissing that dialog, with no further action taken.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final IssueOpenPresenter presenter;

    CloseDialogListener(IssueOpenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
