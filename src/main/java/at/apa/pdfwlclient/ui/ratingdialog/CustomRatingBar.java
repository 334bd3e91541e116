/*
 * RatingBar subclass with no behavior of its own, only passing constructor arguments through. The
 * two-argument constructor is the one the layout inflater calls, so the dialog layout can name
 * this class.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class CustomRatingBar extends RatingBar {

    //region ============================== INIT ================================

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion
}
