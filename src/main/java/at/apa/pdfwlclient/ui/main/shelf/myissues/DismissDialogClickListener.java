/*
 * Cancel handler for the delete dialog that only closes the dialog and leaves the selection as it
 * is.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final MyIssuesFragment fragment;

    DismissDialogClickListener(MyIssuesFragment flashFragment) {
        this.fragment = flashFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
