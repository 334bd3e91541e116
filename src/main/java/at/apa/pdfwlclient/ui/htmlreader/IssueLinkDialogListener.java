/*
 * Dialog button handler that closes the dialog and leaves the reader with a link to a given issue,
 * page and article. The three ids captured at construction are copied into a new IssueLink, which
 * is passed to closeReaderWithLink with true.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.IssueLink;

class IssueLinkDialogListener implements DialogInterface.OnClickListener {
    final HtmlReaderActivity activity;
    final String issueId;
    final String pageId;
    final String newsItemId;

    IssueLinkDialogListener(HtmlReaderActivity activity, String issueId,
            String pageId, String newsItemId) {
        this.activity = activity;
        this.issueId = issueId;
        this.pageId = pageId;
        this.newsItemId = newsItemId;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        IssueLink issueLink = new IssueLink();
        issueLink.setIssueId(this.issueId);
        issueLink.setPageId(this.pageId);
        issueLink.setNewsItemId(this.newsItemId);
        this.activity.closeReaderWithLink(issueLink, true);
    }
}
