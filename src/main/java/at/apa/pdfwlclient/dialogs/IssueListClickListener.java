/*
 * Button handler that continues the issue update flow with a title and a list of items, leaving
 * the message argument null; TitledMessageClickListener covers the message case.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import java.util.List;

class IssueListClickListener implements DialogInterface.OnClickListener {
    final IssueOpenPresenter presenter;
    final String title;
    final List items;

    IssueListClickListener(IssueOpenPresenter presenter, String title, List items) {
        this.presenter = presenter;
        this.title = title;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.presenter.continueAfterIssueUpdate(this.title, this.items, null);
    }
}
