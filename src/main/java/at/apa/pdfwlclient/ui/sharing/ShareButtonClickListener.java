/*
 * Lets the post button retry by calling requestPostStatusUpdate, the same path as the first
 * resume.
 */
package at.apa.pdfwlclient.ui.sharing;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {

    final FacebookSharingActivity activity;

    ShareButtonClickListener(FacebookSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestPostStatusUpdate();
    }

}
