/*
 * Runnable that brings the activity's overview pager to the front of the layout when it is run.
 */
package at.apa.pdfwlclient.ui.htmlreader;

class RefreshOverviewRunnable implements Runnable {
    final HtmlReaderActivity activity;

    RefreshOverviewRunnable(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bringViewPagerToFront(activity.viewPagerOverviews);
    }
}
