package at.apa.pdfwlclient.ui.jpgreader.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import at.apa.pdfwlclient.data.model.issue.Page;

/**
 * The line above the JPG viewer's pages naming what is shown: the chapter and the page number,
 * or both numbers of a spread.
 */
public class JpgReaderHeaderView extends AppCompatTextView {

    public JpgReaderHeaderView(Context context) {
        super(context);
    }

    public JpgReaderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Either page may be null, or both the same page; with neither the line is emptied.
     */
    public void showPages(Page first, Page second) {
        Page page = first != null ? first : second;
        if (page == null) {
            setText("");
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(page.getChapter())) {
            text.append(page.getChapter()).append(" \u00b7 ");
        }
        text.append(page.getNumber());
        if (first != null && second != null && second != first) {
            text.append('\u2013').append(second.getNumber());
        }
        setText(text);
    }
}
