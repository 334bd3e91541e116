/*
 * Handles the dialog's OK button: turns forced login on, then repeats the login with the
 * subscriber's user name, password, listener, context and retry flag. With an empty password it
 * only logs an error. The dialog is dismissed in both cases.
 */
package at.apa.pdfwlclient.data.local;

import android.content.DialogInterface;

import timber.log.Timber;
class PositiveClickListener implements DialogInterface.OnClickListener {
    final CheckAboSubscriber parent;
    PositiveClickListener(CheckAboSubscriber parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.authManager.userPreferences.setForceLogin(true);
        if (!parent.password.equals("")) {
            parent.authManager.login(parent.username, parent.password, parent.dialogListener, parent.context, parent.retryOnFailure);
        }else {
            Timber.e("no password available for checking the abo user");
        }
        dialog.dismiss();
    }
}
