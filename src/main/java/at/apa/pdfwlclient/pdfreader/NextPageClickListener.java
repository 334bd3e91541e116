/*
 * Click listener that forwards a tap on the next-page button to the activity's
 * nextPageButtonPressed, holding no state of its own.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    private final PDFReaderActivity activity;

    NextPageClickListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.nextPageButtonPressed();
    }

}
