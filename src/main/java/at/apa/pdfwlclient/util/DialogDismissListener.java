/*
 * Click listener that closes the dialog whose button was pressed, whichever button it is.
 */
package at.apa.pdfwlclient.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
