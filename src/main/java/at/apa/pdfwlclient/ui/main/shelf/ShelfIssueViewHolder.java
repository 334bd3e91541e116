/*
 * Shelf cell holder built on IssueImageHolder, taking every dependency from the adapter's fields.
 * It registers itself as its own ready listener, so applyImagePadding defers its work to the next
 * layout pass. Before each bind, it copies the adapter's current selection mode and selected
 * positions into the holder.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import butterknife.ButterKnife;

public class ShelfIssueViewHolder extends IssueImageHolder implements LayoutAwaitable {

    private ShelfSection type;
    final IssueAdapter adapter;

    public ShelfIssueViewHolder(IssueAdapter adapter, View item, ShelfActionListener listener, ShelfSection type) {
        super(item, listener, type, adapter.promoEnabled, adapter.showButton, adapter.promoArea, adapter.layoutConfig, adapter.settings, adapter.localIssueStore, adapter.helper, adapter.network, adapter.dateHelper, adapter.repository, adapter.preferences, adapter.glideManager);
        this.adapter = adapter;
        // ButterKnife binds the cell's views only after the superclass constructor has run,
        // because that constructor must complete before any statement in this one.
        ButterKnife.bind(this, item);
        this.type = type;

        this.setReadyListener(this);
    }

    @Override
    public void bindIssue(ShelfIssue issueDto, int position) {
        // The current selection mode and selected positions are pushed in before the inherited
        // bind runs.
        super.setSelectionEnabled(this.adapter.selectionMode);
        super.setSelectedIssues(this.adapter.selectedPositions);
        super.bindIssue(issueDto, position);
    }

    @Override
    public void applyImagePadding() {
        // Each call registers a new listener; each one removes itself after firing once.
        adapter.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ShelfIssueLayoutListener(this));
    }
}
