package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.DeepLink;

class DeepLinkClickListener implements DialogInterface.OnClickListener {
    final IssueOpenPresenter presenter;
    final DeepLink deepLink;

    DeepLinkClickListener(IssueOpenPresenter presenter, DeepLink deepLink) {
        this.presenter = presenter;
        this.deepLink = deepLink;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pending ids must be set before openIssue so they are already in place when it runs.
        this.presenter.pendingNewsItemId = this.deepLink.getNewsItemId();
        this.presenter.pendingPageId = this.deepLink.getPageId();

        // The issue's click lock, taken when the dialog was shown, is released first: held, it
        // would keep the issue from opening.
        new ReleaseIssueLockTask(this.presenter, this.deepLink.getIssueId()).run();
        this.presenter.openIssueWithLink(this.deepLink.getIssueId(), this.deepLink.getPageId(), this.deepLink.getNewsItemId(), null, null);
    }
}
