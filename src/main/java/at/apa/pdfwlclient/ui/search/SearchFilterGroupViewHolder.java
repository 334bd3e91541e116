/*
 * Caches a group header's title view for reuse when the header row is recycled.
 */
package at.apa.pdfwlclient.ui.search;

import android.widget.TextView;

public class SearchFilterGroupViewHolder {
    TextView title;
}
