/*
 * Turns a throttled click on a shelf cell into an open call on the action callback. Submutation
 * cells open the submutation at their adapter position. Other cells open the issue at that
 * position, shifted back by one when a button header comes first. Nothing happens when the
 * callback is null.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

import at.apa.pdfwlclient.views.ThrottledClickListener;

class IssueClickListener extends ThrottledClickListener {

    final IssueImageHolder holder;

    IssueClickListener(IssueImageHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.actionCallback != null) {
            if (holder.viewType.equals(ShelfSection.submutation)) {
                this.holder.actionCallback.get().openSubmutationAt(holder.getAdapterPosition());
            } else {
                // A button header occupies the first adapter position.
                if (this.holder.hasButtonHeader && (this.holder.itemKind.equals(HeaderStyle.button.toString()))) {
                    // Example: with a button header at position 0, the cell at adapter position 3
                    // opens issue index 2.
                    this.holder.actionCallback.get().openIssueAt(holder.getAdapterPosition() - 1);
                } else {
                    this.holder.actionCallback.get().openIssueAt(holder.getAdapterPosition());
                }
            }
        }
    }
}
