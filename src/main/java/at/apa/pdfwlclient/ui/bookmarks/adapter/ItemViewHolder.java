/*
 * Child row for one bookmarked news item, holding its title, lead text, add-on icons, clickable
 * layout and divider. applySelection repaints the layout and divider by whether the row's flat
 * position is marked in the adapter's selection array.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.customeviews.EllipsizingTextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ItemViewHolder extends ChildViewHolder {
    TextView titleView;
    EllipsizingTextView leadView;
    ImageView videoIcon;
    ImageView slideshowIcon;
    ImageView linkIcon;
    RelativeLayout itemLayout;
    View dividerView;

    /**
     * Looks up each view once, so binds reuse the found views.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.bookmark_listview_item_header);
        leadView = (EllipsizingTextView)itemView.findViewById(R.id.bookmark_listview_item_text);
        videoIcon = (ImageView)itemView.findViewById(R.id.bookmark_listview_item_addon_video);
        slideshowIcon = (ImageView)itemView.findViewById(R.id.bookmark_listview_item_addon_slideshow);
        linkIcon = (ImageView)itemView.findViewById(R.id.bookmark_listview_item_addon_link);
        itemLayout = (RelativeLayout)itemView.findViewById(R.id.bookmark_listview_item_layout);
        dividerView = itemView.findViewById(R.id.bookmark_divider);
    }

    /**
     * Applies the selection colors to the cell.
     */
    public void applySelection(int pos, SparseBooleanArray selectedPositions) {
        // SparseBooleanArray.get returns false for a missing key, so any unselected row gets the
        // normal colors. When selected, the divider takes the same color as the background and
        // blends into it.
        if (selectedPositions.get(pos)) {
            itemLayout.setBackgroundColor(ContextCompat.getColor(itemLayout.getContext(),
                    R.color.listview_item_background_selected));
            dividerView.setBackgroundColor(ContextCompat.getColor(dividerView.getContext(), R.color.listview_item_background_selected));
        } else {
            itemLayout.setBackgroundColor(ContextCompat.getColor(itemLayout.getContext(),
                    R.color.listview_item_background));
            dividerView.setBackgroundColor(ContextCompat.getColor(dividerView.getContext(), R.color.listview_item_divider));
        }
    }
}
