/*
 * Button handler that opens the issue named in an issue details response through the presenter's
 * openIssueDelayed, passing 0 as the second argument.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.IssueDetailsResponse;

class IssueDetailsClickListener implements DialogInterface.OnClickListener {
    final IssueOpenPresenter presenter;
    final IssueDetailsResponse issue;

    IssueDetailsClickListener(IssueOpenPresenter presenter, IssueDetailsResponse issue) {
        this.presenter = presenter;
        this.issue = issue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.openIssueDelayed(this.issue.getIssueId(), 0);
    }
}
