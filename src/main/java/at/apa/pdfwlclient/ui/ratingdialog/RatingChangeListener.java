/*
 * Hides the dialog's help text on any rating change, from the user or from code, so the hint shown
 * after submitting zero stars goes away once stars are chosen.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.view.View;
import android.widget.RatingBar;

import timber.log.Timber;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final RatingDialog dialog;

    RatingChangeListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        dialog.helpView.setVisibility(View.INVISIBLE);
        Timber.d("Rating changed : " + rating);
    }
}
