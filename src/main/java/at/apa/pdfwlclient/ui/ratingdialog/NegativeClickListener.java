/*
 * Builder listener for the negative button with an empty body; RatingDialog.show() later replaces
 * the button's click handler with LaterClickListener.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final RatingDialog dialog;

    NegativeClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
