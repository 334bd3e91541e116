/*
 * Handles the rating dialog's neutral button: it stores the rating-done flag in settings and
 * closes the dialog.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final RatingDialog dialog;

    CancelClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.saveRatedFlag();
        dialog.dialog.dismiss();
    }
}
