/*
 * Dialog button handler that copies the stored text through AnalyticsParams.copyText, using the
 * presenter's view context, and skips the copy when the text is null or empty.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.util.AnalyticsParams;

class CopyTextListener implements DialogInterface.OnClickListener {

    final IssueOpenPresenter presenter;

    final String text;

    CopyTextListener(IssueOpenPresenter presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (text != null && text.length() != 0) {
            AnalyticsParams.copyText(presenter.getView().getViewContext(), text, false);
        }
    }

}
