/*
 * Caches a filter row's label, icon and background layout as the row view's tag.
 */
package at.apa.pdfwlclient.ui.main.drawer;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {

    TextView label;
    ImageView icon;
    RelativeLayout layout;
}
