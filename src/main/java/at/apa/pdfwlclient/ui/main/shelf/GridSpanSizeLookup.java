/*
 * Assigns span sizes for the shelf grid. The promo header at position 0 and the button row after
 * the issues take the full row width; every other position takes one column.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final IssueAdapter adapter;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(IssueAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (this.adapter.hasPromo() && position == 0) return layoutManager.getSpanCount();
        // Without a promo the button directly follows the issues, so 10 issues put it at position
        // 10. With a promo, the next check moves it to position 11.
        if (this.adapter.isShowingButton() && !this.adapter.hasPromo() && position == this.adapter.issues.size())
            return layoutManager.getSpanCount();
        if (this.adapter.isShowingButton() && this.adapter.hasPromo() && position == this.adapter.issues.size() + 1)
            return layoutManager.getSpanCount();
        // With the promoarea style and a promo, position issues.size() also spans the full row.
        if (this.adapter.isShowingButton() && this.adapter.hasPromo() && this.adapter.getPromoArea().equals(HeaderStyle.promoarea.toString()) && position == this.adapter.issues.size())
            return layoutManager.getSpanCount();
        else
            return 1;
    }
}
