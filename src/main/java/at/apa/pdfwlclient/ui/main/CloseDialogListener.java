/*
 * Dialog button handler that only dismisses the dialog it was pressed on; the stored activity is
 * not read.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CloseDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
