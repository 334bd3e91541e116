/*
 * Shows a logo as the widget of a settings row. The bitmap is decoded from a drawable resource in
 * the constructor. Each bind puts it into the layout's image view, attaches a WebsiteClickListener
 * and sets the row's padding.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import at.apa.pdfwlclient.suedtiroler.R;

public class CustomImageViewPreference extends Preference {

    private ImageView logoView;
    private Bitmap logoBitmap;


    public CustomImageViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWidgetLayoutResource(R.layout.preferences_logo);

        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.apa_logo);
        }
    }

    @Override public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The view is looked up again on every bind because the holder's row view can be reused
        // between binds.
        logoView = (ImageView) holder.findViewById(R.id.settings_apa_logo);
        logoView.setImageBitmap(logoBitmap);
        logoView.setOnClickListener(new WebsiteClickListener(this));

        // setPadding takes pixels, so 8 and 24 are not scaled by screen density.
        holder.itemView.setPadding(0, 8, 0, 24);

    }
}
