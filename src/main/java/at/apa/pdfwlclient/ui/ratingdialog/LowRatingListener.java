/*
 * Callback given a submitted rating below the dialog's threshold, truncated to int.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

public interface LowRatingListener {
    void onLowRating(int rating);
}
