/*
 * Retry button handler that reopens the issue from an issue details response through
 * openIssueDelayed with 0, the same call IssueDetailsClickListener makes.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.IssueDetailsResponse;

class IssueRetryClickListener implements DialogInterface.OnClickListener {
    final IssueOpenPresenter presenter;
    final IssueDetailsResponse issue;

    IssueRetryClickListener(IssueOpenPresenter presenter, IssueDetailsResponse issue) {
        this.presenter = presenter;
        this.issue = issue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.openIssueDelayed(this.issue.getIssueId(), 0);
    }
}
