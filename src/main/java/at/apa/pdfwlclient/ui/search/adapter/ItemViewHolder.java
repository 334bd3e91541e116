/*
 * Row holder for one search hit. It looks up the title, body text, bookmark marker, divider and
 * three addon icons once, and SearchAdapter sets their text and visibility on each bind.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.customeviews.EllipsizingTextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
public class ItemViewHolder extends ChildViewHolder {

    RelativeLayout layout;
    TextView header;
    EllipsizingTextView text;

    /**
     * For local results the adapter shows each addon icon only when its count is above zero.
     */
    ImageView videoAddon;
    ImageView slideshowAddon;
    ImageView linkAddon;

    View divider;
    ImageView bookmark;

    public ItemViewHolder(View itemView) {
        super(itemView);
        header = itemView.findViewById(R.id.search_listview_item_header);
        text = itemView.findViewById(R.id.search_listview_item_text);
        videoAddon = itemView.findViewById(R.id.search_listview_item_addon_video);
        slideshowAddon = itemView.findViewById(R.id.search_listview_item_addon_slideshow);
        linkAddon = itemView.findViewById(R.id.search_listview_item_addon_link);
        layout = itemView.findViewById(R.id.search_listview_item_layout);
        divider = itemView.findViewById(R.id.search_divider);
        bookmark = itemView.findViewById(R.id.search_listview_item_bookmark);
    }
}
