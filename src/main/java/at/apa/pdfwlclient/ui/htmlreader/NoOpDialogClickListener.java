/*
 * Dialog button handler whose click does nothing of its own; the activity reference it holds is
 * never read.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final HtmlReaderActivity activity;

    NoOpDialogClickListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
