/*
 * Opens a pushed issue in whichever shelf fragment MainActivity's static tag names: the dashboard
 * through openIssueById, or the all-issues list through showIssue. Any other tag, or no fragment
 * found under that tag, leaves the push without effect.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragment;

class PushRunnable implements Runnable {
    final MainActivity activity;
    final Push push;

    PushRunnable(MainActivity activity, Push push) {
        this.activity = activity;
        this.push = push;
    }

    @Override
    public void run() {
        // findFragment logs an error and returns null when no fragment has the tag, so the null
        // checks below are required.
        if (MainActivity.currentFragmentTag.equals("SHELF_DASHBOARD")) {
            DashboardFragment dashboardFragment = (DashboardFragment) activity.findFragment("SHELF_DASHBOARD");
            if (dashboardFragment != null) {
                dashboardFragment.openIssueById(push.getIssueId());
            }
        } else if (MainActivity.currentFragmentTag.equals("SHELF_ALLISSUES")) {
            AllIssuesFragment allIssuesFragment = (AllIssuesFragment) activity.findFragment("SHELF_ALLISSUES");
            if (allIssuesFragment != null) {
                allIssuesFragment.showIssue(push.getIssueId());
            }
        }
    }
}
