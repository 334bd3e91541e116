/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    MyIssuesFragment fragment;

    DismissDialogListener(MyIssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
