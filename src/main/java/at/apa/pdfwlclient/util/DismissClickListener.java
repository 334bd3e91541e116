/*
 * Close-button listener for the file dialog; its empty onClick leaves closing to the dialog, which
 * dismisses itself on a button press.
 */
package at.apa.pdfwlclient.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FileStorage storage;

    DismissClickListener(FileStorage service){storage = service;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
