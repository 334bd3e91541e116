/*
 * Dialog button handler for a push notification about an issue. It logs the pushed-issue event
 * with the push's issue id, then opens that issue in the fragment currently shown, and finally
 * dismisses the dialog.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.DialogInterface;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.shelf.allissues.AllIssuesFragment;
import at.apa.pdfwlclient.util.AnalyticsParams;

class PushIssueListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final Push push;

    PushIssueListener(MainActivity activity, Push push) {
        this.activity = activity;
        this.push = push;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The event is logged before any fragment lookup, so it is recorded even when no fragment
        // can show the issue.
        activity.tracker.logEventWithParams(
                TrackingEvent.IssueDownloadedPushedIssue,
                AnalyticsParams.of(new Object[]{TrackingKey.issueId, push.getIssueId()})
        );

        // currentFragmentTag is static on MainActivity. Only the dashboard and all-issues tags
        // lead to an issue being opened; any other tag just dismisses the dialog.
        if (MainActivity.currentFragmentTag.equals("SHELF_DASHBOARD")) {
            DashboardFragment dashboardFragment =
                    (DashboardFragment) activity.findFragment("SHELF_DASHBOARD");
            // If the tag is current but findFragment returns null, nothing is opened.
            if (dashboardFragment != null) dashboardFragment.openIssueById(push.getIssueId());
        } else if (MainActivity.currentFragmentTag.equals("SHELF_ALLISSUES")) {
            AllIssuesFragment allIssuesFragment =
                    (AllIssuesFragment) activity.findFragment("SHELF_ALLISSUES");
            if (allIssuesFragment != null) allIssuesFragment.showIssue(push.getIssueId());
        }

        dialogInterface.dismiss();
    }
}
