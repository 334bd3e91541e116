/*
 * Holds a list row's views: title and subtitle texts, four image views, its content layout and
 * root layout.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemHolder {
    TextView titleText;
    TextView subtitleText;
    ImageView leftIcon;
    ImageView rightIcon;
    ImageView badgeIcon;
    ImageView flagIcon;
    LinearLayout contentLayout;
    RelativeLayout rootLayout;
}
