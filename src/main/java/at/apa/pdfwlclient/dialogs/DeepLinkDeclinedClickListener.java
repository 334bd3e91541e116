/*
 * When clicked, asks the presenter to open the deep link's issue via openIssueDelayed, passing 0
 * as the second argument, and then dismisses the dialog.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.DeepLink;

class DeepLinkDeclinedClickListener implements DialogInterface.OnClickListener {

    final IssueOpenPresenter presenter;

    final DeepLink deepLink;

    DeepLinkDeclinedClickListener(IssueOpenPresenter presenter, DeepLink deepLink) {
        this.presenter = presenter;
        this.deepLink = deepLink;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.openIssueDelayed(deepLink.getIssueId(), 0);
        dialog.dismiss();
    }

}
