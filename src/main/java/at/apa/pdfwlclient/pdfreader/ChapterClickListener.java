package at.apa.pdfwlclient.pdfreader;

import android.view.View;
import android.widget.AdapterView;

import at.apa.pdfwlclient.data.model.issue.Chapter;

/**
 * Jumps to the tapped chapter's first page by id, then refreshes the list and closes the drawer.
 */
class ChapterClickListener implements AdapterView.OnItemClickListener {

    private final PDFReaderActivity activity;

    ChapterClickListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        Chapter chapter = activity.chapterAdapter.getItem(position);
        activity.pagerAdapter.goToPositionWithPageId(chapter.getPageId());
        activity.chapterAdapter.notifyDataSetChanged();
        activity.mDrawerLayout.closeDrawers();
    }

}
