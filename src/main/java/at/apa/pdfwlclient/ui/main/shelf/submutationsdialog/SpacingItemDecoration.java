/*
 * Spaces the carousel items: every item gets a gap on both sides and below, and the first and last
 * items get a doubled outer gap.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;
class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final ShelfSubmutationsDialog dialog;

    SpacingItemDecoration(ShelfSubmutationsDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        Timber.d("ItemDecoration.getItemOffsets()");
        int itemCount = state.getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        // Example: if dpToPx(12) returned 36, the first item gets 72 left, 36 right and 36 below,
        // the last item gets 36 left and 72 right, and middle items get 36 on each side; a single
        // item counts as the first, so only its left gap is doubled.
        int spaceBetween = dialog.menuHelper.dpToPx(12);
        // Double the outer margin of the first and the last item
        if (itemPosition == 0) {
            outRect.set(spaceBetween * 2, 0, spaceBetween, spaceBetween);
        } else if (itemPosition == (itemCount - 1)) {
            outRect.set(spaceBetween, 0, spaceBetween * 2, spaceBetween);
        } else {
            outRect.set(spaceBetween, 0, spaceBetween, spaceBetween);
        }

    }
}
