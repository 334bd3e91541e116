/*
 * Changes only how the row is bound and keeps the parent's switch behaviour. The three
 * constructors pass straight to the parent, so the row can be inflated from preference XML with or
 * without a style attribute.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Switch row of the settings screen; long titles wrap instead of being cut after one line.
 */
public class CustomSwitchPreference extends SwitchPreferenceCompat {

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The parent binds the row first, and the wrap setting is applied after it so it acts on
        // the view as bound.
        super.onBindViewHolder(holder);
        View title = holder.findViewById(android.R.id.title);
        // A row layout with no title view (null) or a title that is not a TextView fails this test
        // and is left as is.
        if (title instanceof TextView) {
            ((TextView) title).setSingleLine(false);
        }
    }
}
