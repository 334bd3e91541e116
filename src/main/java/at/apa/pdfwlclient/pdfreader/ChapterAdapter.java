/*
 * Shows the chapter list. Each row gets the HTML-unescaped chapter title. The row whose raw title
 * equals the chapter of the activity's current page is drawn with the selected background and text
 * colours. Rows are recycled through a ChapterViewHolder stored as the view tag, so the title view
 * and row layout are looked up only when a row is first inflated. The current chapter is read
 * again from the hosting activity on every getView call, and only BaseJPGViewerActivity and
 * PDFReaderActivity can supply it.
 */
package at.apa.pdfwlclient.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.data.model.issue.Chapter;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.util.StringUtils;

import java.util.List;

import timber.log.Timber;
/**
 * Adapter für die Chapter-Auswahlliste
 */
public class ChapterAdapter extends ArrayAdapter<Chapter> {

    public static final String TAG = "ak";
    LayoutInflater inflater;
    Activity activity;
    List<Chapter> chapters;
    /**
     * Layout inflated for each new row; it must contain the txt_chapter_name TextView and the
     * list_item LinearLayout, or the holder fields stay null.
     */
    int layoutResId;

    public ChapterAdapter(Activity activity, int resource,
                          List<Chapter> chapters) {
        super(activity, resource, chapters);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.chapters = chapters;
        this.layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        Chapter item = chapters.get(position);

        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied
            // against the list.
            convertView = inflater.inflate(layoutResId, null);

            holder = new ChapterViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_chapter_name);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.list_item);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        if (item != null) {
            String titleText = StringUtils.unescapeHtml(item.getTitle());
            holder.titleView.setText(titleText);
        }

        // Stays null for any other activity type, and then no row is highlighted.
        String currentChapter = null;
        if (activity instanceof BaseJPGViewerActivity) {
            currentChapter = ((BaseJPGViewerActivity) activity).getCurrentPage().getChapter();
        } else if (activity instanceof PDFReaderActivity) {
            currentChapter = ((PDFReaderActivity) activity).getCurrentPage().getChapter();
        }

        Timber.d("## currentChapter=" + currentChapter + " , item.getIssueId()=" + item.getPageId());
        boolean cChapterSelected = currentChapter != null && item.getTitle().equals(currentChapter);

        // Both branches set the background and text colour because a recycled row may still carry
        // the selected look from its previous position.
        if (cChapterSelected) {
            holder.itemLayout.setBackgroundResource(R.color.ereader_navigation_background_selected);
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.ereader_navigation_text_selected));
        } else {
            holder.itemLayout.setBackgroundResource(R.color.ereader_navigation_background);
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.ereader_navigation_text));
        }

        return convertView;
    }
}
