/*
 * Makes the reader's bottom navigation bar visible again once search mode ends. It looks the bar
 * up again by id and stores it back in the activity's field before showing it.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;
import android.widget.LinearLayout;

import at.apa.pdfwlclient.suedtiroler.R;

class ShowBottomBarRunnable implements Runnable {
    final SearchMenuExpandListener owner;

    ShowBottomBarRunnable(SearchMenuExpandListener searchMenuExpandListener) {
        this.owner = searchMenuExpandListener;
    }

    public void run() {
        this.owner.activity.llBottomNavigationBar = (LinearLayout) this.owner.activity
                .findViewById(R.id.v4_webviewdialog_bottombar);
        this.owner.activity.llBottomNavigationBar.setVisibility(View.VISIBLE);
    }
}
