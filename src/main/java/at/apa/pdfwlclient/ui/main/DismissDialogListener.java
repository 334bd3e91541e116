/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else, whichever button
 * index arrives.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
