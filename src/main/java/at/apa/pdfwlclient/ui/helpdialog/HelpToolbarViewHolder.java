/*
 * Caches the three child views of one inflated help_dialog_toolbar_row, so rebinding a recycled
 * row skips any findViewById lookup.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

public class HelpToolbarViewHolder extends RecyclerView.ViewHolder {

    final HelpToolbarAdapter adapter;
    public TextView textView;
    public TextView titleView;
    public ImageView imageView;

    /**
     * A missing id in the row layout leaves its field null, and the adapter's next bind then
     * throws.
     */
    public HelpToolbarViewHolder(HelpToolbarAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        textView = itemView.findViewById(R.id.help_dialog_toolbar_text);
        titleView = itemView.findViewById(R.id.help_dialog_toolbar_title);
        imageView = itemView.findViewById(R.id.help_dialog_toolbar_image);
    }


}
