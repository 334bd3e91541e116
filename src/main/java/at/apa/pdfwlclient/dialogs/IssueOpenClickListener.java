/*
 * Button handler that starts downloading the issue described by an issue details response, passing
 * false as the second startDownload argument.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.IssueDetailsResponse;

class IssueOpenClickListener implements DialogInterface.OnClickListener {
  final IssueOpenPresenter presenter;
  final IssueDetailsResponse issue;

  IssueOpenClickListener(IssueOpenPresenter presenter, IssueDetailsResponse issue) {
    this.presenter = presenter;
    this.issue = issue;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    presenter.startDownload(this.issue, false);
  }
}
