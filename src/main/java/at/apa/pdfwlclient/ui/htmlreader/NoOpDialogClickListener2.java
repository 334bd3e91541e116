/*
 * Another button handler with an empty onClick, left to the dialog's default behaviour; the
 * activity is not used.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    final HtmlReaderActivity activity;

    NoOpDialogClickListener2(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
