/*
 * Posted by the search menu listener on collapse to rebuild the activity's options menu after a
 * short delay.
 */
package at.apa.pdfwlclient.ui.htmlreader;

class InvalidateMenuRunnable implements Runnable {
    final SearchMenuExpandListener owner;

    InvalidateMenuRunnable(SearchMenuExpandListener searchMenuExpandListener) {
        this.owner = searchMenuExpandListener;
    }

    public void run() {
        this.owner.activity.invalidateOptionsMenu();
    }
}
