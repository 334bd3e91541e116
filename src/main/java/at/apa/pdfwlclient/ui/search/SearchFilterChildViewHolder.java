/*
 * Caches a child row's checkbox for reuse when the row is recycled.
 */
package at.apa.pdfwlclient.ui.search;

import android.widget.CheckBox;

class SearchFilterChildViewHolder {
    CheckBox checkBox;
}
