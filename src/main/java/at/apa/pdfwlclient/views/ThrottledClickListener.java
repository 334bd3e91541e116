package at.apa.pdfwlclient.views;

import android.view.View;

/**
 * Base of click listeners on shelf covers: the subclass handles the click in onClick.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    protected ThrottledClickListener() {
    }
}
