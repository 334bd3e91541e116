/*
 * Handles the negative button: it stores the current time in milliseconds as the dialog's
 * last-shown time, then closes it without setting the done flag.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.view.View;

class LaterClickListener implements View.OnClickListener {

    final RatingDialog dialog;

    LaterClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.preferences.setRatingDialogLastShownTime(System.currentTimeMillis());
        dialog.dialog.dismiss();
    }
}
