/*
 * Rating callback that does nothing with the rating value and keeps no state of its own.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.ui.ratingdialog.RatingListener;

class RatingDismissListener implements RatingListener {

    final MainActivity activity;

    RatingDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRated(int rating) {
    }
}
