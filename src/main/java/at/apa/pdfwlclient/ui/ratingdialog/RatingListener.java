/*
 * Callback given the submitted rating, truncated to int, after any non-zero submit.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

public interface RatingListener {
    void onRated(int rating);
}
