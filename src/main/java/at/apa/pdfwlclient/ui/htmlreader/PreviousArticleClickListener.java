/*
 * Click handler that asks the activity's reader view to show the article before the current one.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;

class PreviousArticleClickListener implements View.OnClickListener {
    final HtmlReaderActivity activity;

    PreviousArticleClickListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.getReaderView().showPreviousArticle();
    }
}
