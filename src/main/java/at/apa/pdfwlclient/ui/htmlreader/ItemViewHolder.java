/*
 * Holder for a row's label text view and icon image view.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    TextView label;
    ImageView icon;
}
