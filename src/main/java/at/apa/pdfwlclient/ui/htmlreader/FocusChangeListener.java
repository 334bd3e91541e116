/*
 * Collapses the activity's search view as soon as the watched view loses focus; gaining focus does
 * nothing.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final HtmlReaderActivity activity;

    FocusChangeListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.collapseSearchView();
        }
    }
}
