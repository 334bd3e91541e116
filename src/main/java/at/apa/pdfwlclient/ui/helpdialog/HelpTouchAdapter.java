/*
 * Supplies a RecyclerView with one row per HelpTouchItem: onCreateViewHolder inflates
 * help_dialog_touch_row into a HelpTouchViewHolder, and onBindViewHolder copies an item's two
 * strings, its image and its overlay into that holder. The list is held by reference, so later
 * changes to it show only once the caller notifies the adapter.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

import java.util.List;

class HelpTouchAdapter extends RecyclerView.Adapter<HelpTouchViewHolder> {

    final HelpTouchFragment fragment;
    private List<HelpTouchItem> items;

    public HelpTouchAdapter(HelpTouchFragment fragment, List<HelpTouchItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public HelpTouchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.help_dialog_touch_row, parent, false);

        return new HelpTouchViewHolder(this, rowView);
    }

    @Override
    public void onBindViewHolder(HelpTouchViewHolder holder, int position) {
        HelpTouchItem item = items.get(position);
        holder.titleView.setText(item.getText());
        holder.textView.setText(item.getTitle());
        holder.imageView.setImageDrawable(item.getImage());
        // Setting a null overlay drawable clears the view, so a recycled row never keeps an
        // earlier item's overlay.
        holder.overlayView.setImageDrawable(item.getOverlay());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
