/*
 * Caches a chapter row's title view and layout, kept as the row's view tag.
 */
package at.apa.pdfwlclient.pdfreader;

import android.widget.LinearLayout;
import android.widget.TextView;

class ChapterViewHolder {
    TextView titleView;
    LinearLayout itemLayout;
}
