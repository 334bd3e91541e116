/*
 * Button handler that continues the issue update flow with a title and a message, leaving the item
 * list null; IssueListClickListener covers the list case.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

class TitledMessageClickListener implements DialogInterface.OnClickListener {
    final IssueOpenPresenter presenter;
    final String title;
    final String message;

    TitledMessageClickListener(IssueOpenPresenter presenter, String title, String message) {
        this.presenter = presenter;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.presenter.continueAfterIssueUpdate(this.title, null, this.message);
    }
}
