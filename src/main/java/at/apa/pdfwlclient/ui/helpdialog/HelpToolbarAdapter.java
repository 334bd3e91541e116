/*
 * Supplies a RecyclerView with one row per HelpToolbarItem: onCreateViewHolder inflates
 * help_dialog_toolbar_row and wraps it in a HelpToolbarViewHolder, then onBindViewHolder copies an
 * item's two strings and icon into that holder's cached views. The list is held by reference, so
 * changes made to it later appear only after the caller notifies the adapter.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

import java.util.List;

class HelpToolbarAdapter extends RecyclerView.Adapter<HelpToolbarViewHolder> {

    final HelpToolbarFragment fragment;
    private List<HelpToolbarItem> items;

    public HelpToolbarAdapter(HelpToolbarFragment helpToolbarFragment, List<HelpToolbarItem> items) {
        this.fragment = helpToolbarFragment;
        this.items = items;
    }

    @Override
    public HelpToolbarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to the RecyclerView; parent only supplies the
        // layout params.
        View rowView = inflater.inflate(R.layout.help_dialog_toolbar_row, parent, false);

        return new HelpToolbarViewHolder(this, rowView);
    }

    @Override
    public void onBindViewHolder(HelpToolbarViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always indexes a valid item.
        HelpToolbarItem item = items.get(position);
        holder.titleView.setText(item.getText());
        holder.textView.setText(item.getTitle());
        holder.imageView.setImageDrawable(item.getIcon());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
