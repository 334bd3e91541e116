/*
 * Runnable that makes the fragment's progress bar visible, posted by
 * DashboardFragment.showProgress onto the UI thread.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final DashboardFragment fragment;

    ShowProgressRunnable(final DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mProgressBar.setVisibility(View.VISIBLE);
    }
}
