/*
 * Opens the bookmark list screen when the bound view is clicked.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.Intent;
import android.view.View;

import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivity;

class BookmarkClickListener implements View.OnClickListener {
    final HtmlReaderActivity activity;

    BookmarkClickListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BookmarkActivity.class);
        // Started for a result under request code 3005, so the answer comes back to the activity
        // tagged with that code.
        this.activity.startActivityForResult(intent, 3005);
    }
}
