/*
 * Click handler whose only action is dismissing the dialog that delivered the click.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final IssueOpenPresenter presenter;

    DismissDialogListener(IssueOpenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
