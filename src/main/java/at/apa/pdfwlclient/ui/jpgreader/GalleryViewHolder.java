package at.apa.pdfwlclient.ui.jpgreader;

import android.widget.ImageView;
import android.widget.TextView;

// Viewholder for the gallery items.
class GalleryViewHolder {
    /** caption (textview).  */
    TextView caption;
    /** number (textview).  */
    TextView number;
    /** Thumbnail (imageview).  */
    ImageView thumbnail;
}
