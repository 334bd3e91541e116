/*
 * Click listener that forwards a tap on the previous-page button to the activity's
 * previousPageButtonPressed, holding no state of its own.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    private final PDFReaderActivity activity;

    PreviousPageClickListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.previousPageButtonPressed();
    }

}
