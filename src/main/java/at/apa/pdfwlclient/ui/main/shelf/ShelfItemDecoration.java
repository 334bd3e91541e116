/*
 * Sets vertical offsets for each shelf position. The promo header at position 0 gets no offset.
 * The button or footer row after the issues gets a top offset computed by
 * adapter.calculateTopOffset; which position it sits at and the boolean passed along depend on
 * whether a promo exists and on the promo area style. All other positions get pageSize above and
 * below. Each branch logs through Timber.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;
class ShelfItemDecoration extends RecyclerView.ItemDecoration {

    final IssueAdapter adapter;

    ShelfItemDecoration(IssueAdapter decoratedAdapter) {
        this.adapter = decoratedAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1). That matches none of the header or
        // footer checks, so it takes the grid branch.
        int pos = parent.getChildAdapterPosition(view);
        if (this.adapter.hasPromo() && pos == 0) {
            Timber.d("#getItemOffsets Header pos=%s", pos);
            if (this.adapter.getPromoArea().equals(HeaderStyle.promoarea.toString())) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else if (this.adapter.isShowingButton() && pos == this.adapter.issues.size() + 1 && this.adapter.hasPromo() && this.adapter.getPromoArea().equals(HeaderStyle.button.toString())) {
            Timber.d("#getItemOffsets FooterArchive pos=%s", pos);
            outRect.set(0, this.adapter.calculateTopOffset(parent, view, this.adapter.issues.size() + 1, this.adapter.hasPromo(), true, this.adapter.layoutConfig.getNumOfColumnsGrid()), 0, 0);
        } else if (this.adapter.isShowingButton() && pos == this.adapter.issues.size() && !this.adapter.hasPromo() && this.adapter.getPromoArea().equals(HeaderStyle.button.toString())) {
            Timber.d("#getItemOffsets FooterArchive (noHeader) pos=%s", pos);
            outRect.set(0, this.adapter.calculateTopOffset(parent, view, this.adapter.issues.size(), this.adapter.hasPromo(), true, this.adapter.layoutConfig.getNumOfColumnsGrid()), 0, 0);
        } else if (this.adapter.isShowingButton() && this.adapter.hasPromo() && pos == this.adapter.issues.size() && this.adapter.getPromoArea().equals(HeaderStyle.promoarea.toString())) {
            Timber.d("#getItemOffsets FooterShelf pos=%s, hasHeader=%s, getHeaderType()=%s", pos, this.adapter.hasPromo(), this.adapter.getPromoArea());
            outRect.set(0, this.adapter.calculateTopOffset(parent, view, this.adapter.issues.size(), this.adapter.hasPromo(), false, this.adapter.layoutConfig.getNumOfColumnsGrid()), 0, 0);
        } else if (this.adapter.isShowingButton() && pos == this.adapter.issues.size() && !this.adapter.hasPromo() && !this.adapter.settings.isFooterOffsetDisabled()) {
            Timber.d("#getItemOffsets FooterArchive (noHeader) pos=%s", pos);
            outRect.set(0, this.adapter.calculateTopOffset(parent, view, this.adapter.issues.size(), this.adapter.hasPromo(), true, this.adapter.layoutConfig.getNumOfColumnsGrid()), 0, 0);
        } else {
            Timber.d("#getItemOffsets GridItem pos=%s", pos);
            // The same pageSize is applied above and below, so vertically adjacent grid items end
            // up separated by twice that value.
            int offset = this.adapter.pageSize;
            outRect.set(0, offset, 0, offset);
        }
    }
}
