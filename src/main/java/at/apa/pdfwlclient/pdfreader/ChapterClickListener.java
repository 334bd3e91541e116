package at.apa.pdfwlclient.pdfreader;

import android.view.View;
import android.widget.AdapterView;

import at.apa.pdfwlclient.data.model.issue.Chapter;

/**
 * Jumps to the tapped chapter's first page by id, then refreshes the list and closes the drawer.
 * arg2 is the list position.
 */
class ChapterClickListener implements AdapterView.OnItemClickListener {

    private final PDFReaderActivity activity;

    ChapterClickListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {
        Chapter chapter = (Chapter) activity.chapterAdapter.getItem(arg2);
        activity.pagerAdapter.goToPositionWithPageId(chapter.getPageId());
        activity.chapterAdapter.notifyDataSetChanged();
        activity.mDrawerLayout.closeDrawers();
    }

}
