/*
 * Handles the rating dialog's positive button by checking the current star value.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final RatingDialog dialog;

    SubmitClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Zero stars means nothing was chosen: the help text is shown and the dialog stays open.
        if (dialog.ratingBar.getRating() == 0) dialog.helpView.setVisibility(View.VISIBLE);
        else {
            // Example with threshold 4: 3.5 stars calls the low-rating callback with 3, while 4 or
            // more opens the store. Either way the done flag is saved, the rated callback gets the
            // truncated value and the dialog closes.
            if (dialog.ratingBar.getRating() < dialog.threshold) {
                if (dialog.lowRatingListener != null) dialog.lowRatingListener.onLowRating((int) dialog.ratingBar.getRating());
            } else
                dialog.openStore();

            dialog.saveRatedFlag();
            if (dialog.ratingListener != null) dialog.ratingListener.onRated((int) dialog.ratingBar.getRating());
            dialog.dialog.dismiss();
        }
    }
}
