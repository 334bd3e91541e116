/*
 * Handles a tap on a page-gallery thumbnail. It jumps the pager to that page, marks the thumbnail
 * as selected, collapses the gallery and refreshes the navigation buttons.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.View;
import android.widget.AdapterView;

import timber.log.Timber;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    private final PDFReaderActivity activity;

    GalleryItemClickListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long rowId) {
        Timber.d("#navigationGallery onItemClick pos=" + position);

        // While ready is true, refreshGallerySelection returns early, so the jump does not move
        // the gallery again; goToPosition clears the flag after setCurrentItem.
        activity.setReady(true);
        // Gallery positions are zero-based while goToPosition takes a page number, so thumbnail 0
        // opens page 1.
        activity.pagerAdapter.goToPosition(position + 1);
        activity.galleryAdapter.setSelectedPosition(position);
        activity.galleryAdapter.notifyDataSetChanged();

        activity.gallery.collapse();

        activity.refreshNavigationButtons();
    }

}
