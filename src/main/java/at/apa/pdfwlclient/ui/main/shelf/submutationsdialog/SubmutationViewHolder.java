/*
 * Item holder for one sub-issue: it reuses IssueImageHolder with the submutation shelf section and
 * passes on the shared helpers, Glide request manager and storage held by the adapter, while
 * bindIssue only delegates to the base class.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.view.View;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.ui.main.shelf.IssueImageHolder;
import at.apa.pdfwlclient.ui.main.shelf.ShelfActionListener;
import at.apa.pdfwlclient.ui.main.shelf.ShelfSection;

public class SubmutationViewHolder extends IssueImageHolder {

    final SubmutationsAdapter adapter;
    public SubmutationViewHolder(SubmutationsAdapter adapter, final View itemView, ShelfActionListener listener) {
        super(itemView, listener, ShelfSection.submutation, false, false, "", adapter.layoutMetrics, adapter.appConfig, adapter.appSettings, adapter.menuHelper, adapter.deviceHelper, adapter.dateFormatter, adapter.repository, adapter.fileStorage, adapter.requestManager);
        this.adapter = adapter;
    }

    @Override
    public void bindIssue(final ShelfIssue shelfIssue, final int position) {
        super.bindIssue(shelfIssue, position);
    }
}
