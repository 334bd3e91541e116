/*
 * Second dialog button handler that just dismisses the dialog; its stored activity is not used.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final HtmlReaderActivity activity;

    DismissDialogListener2(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
