/*
 * Forwards long clicks on a cover to the holder's onLongCoverClick. Its boolean result tells
 * Android whether the long click was consumed.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

class CoverLongClickListener implements View.OnLongClickListener {

    final IssueImageHolder_ViewBinding binding;
    final IssueImageHolder holder;

    CoverLongClickListener(IssueImageHolder_ViewBinding binding, IssueImageHolder issueImageHolder) {
        this.binding = binding;
        this.holder = issueImageHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        return this.holder.onLongCoverClick();
    }
}
