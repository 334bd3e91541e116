/*
 * Click handler that asks the activity's reader view to jump to the first article of the issue.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;

class FirstArticleClickListener implements View.OnClickListener {
    final HtmlReaderActivity activity;

    FirstArticleClickListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.getReaderView().showFirstArticle();
    }
}
