/*
 * Handles the dialog's negative button: turns forced login off in the user preferences, logs out
 * through the subscriber's auth manager, then cancels the dialog.
 */
package at.apa.pdfwlclient.data.local;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final CheckAboSubscriber parent;
    NegativeClickListener(CheckAboSubscriber parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.authManager.userPreferences.setForceLogin(false);
        parent.authManager.logout();
        dialog.cancel();
    }
}
