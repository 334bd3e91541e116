/*
 * Caches the four child views of one inflated help_dialog_touch_row, so a recycled row is rebound
 * without any further findViewById lookups.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

public class HelpTouchViewHolder extends RecyclerView.ViewHolder {

    final HelpTouchAdapter adapter;
    public TextView textView;
    public TextView titleView;
    public ImageView imageView;
    public ImageView overlayView;

    public HelpTouchViewHolder(HelpTouchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        textView = itemView.findViewById(R.id.help_dialog_touch_text);
        titleView = itemView.findViewById(R.id.help_dialog_touch_title);
        imageView = itemView.findViewById(R.id.help_dialog_touch_image);
        // The overlay gets an ImageView of its own, which HelpTouchAdapter fills with every bind
        // beside imageView.
        overlayView = itemView.findViewById(R.id.help_dialog_touch_image_overlay);
    }


}
