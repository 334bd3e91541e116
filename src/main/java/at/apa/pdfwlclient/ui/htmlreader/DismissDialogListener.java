/*
 * Dialog button handler that only closes its dialog; the activity reference it keeps is not read.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final HtmlReaderActivity activity;

    DismissDialogListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
