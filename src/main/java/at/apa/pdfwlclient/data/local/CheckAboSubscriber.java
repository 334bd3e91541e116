/*
 * Handles the result of a subscription check for a user name and password. A valid result saves
 * the login, notifies the dialog listener and posts refreshAfterLogin on the auth manager's
 * message bus. An invalid result logs out and passes the server's error message on. A
 * too-many-devices error opens a dialog whose buttons are handled by PositiveClickListener and
 * NegativeClickListener, which read this subscriber's package-visible fields to log in again or
 * log out.
 */
package at.apa.pdfwlclient.data.local;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.data.model.AboCheckData;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.exceptions.SubscriptionUsedOnTooManyDevicesException;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.authdialog.AuthActivityCallback;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class CheckAboSubscriber extends DisposableSubscriber {
    final AuthManager authManager;
    final Context context;
    final String password;
    final String username;
    /**
     * Passed unchanged to every onCheckAboUser call and to the login repeated from the dialog.
     */
    final boolean retryOnFailure;
    final AuthActivityCallback dialogListener;

    CheckAboSubscriber(AuthManager authManager, Context context, String password, String username, AuthActivityCallback dialogListener, boolean retryOnFailure) {
        this.authManager = authManager;
        this.context = context;
        this.password = password;
        this.username = username;
        this.dialogListener = dialogListener;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onNext(Object aboCheckData) {
        // The subscriber is untyped, so this cast is the only type check; an item of another type
        // throws ClassCastException here.
        handleAboCheck((AboCheckData) aboCheckData);
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "checkAboUserAndLogin error: %s", throwable.getMessage());
        // Only the too-many-devices case opens a dialog. Any other error is passed to the
        // listener as a failed check.
        if (throwable instanceof SubscriptionUsedOnTooManyDevicesException) {
            new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                    .setMessage(context.getString(R.string.exception_subscriptionusedontoomanydevices))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                    .setNegativeButton(R.string.buttontext_no, new NegativeClickListener(this))
                    .create()
                    .show();
        } else {
            String message = throwable.getMessage();
            dialogListener.onCheckAboUser(false, message != null ? message : "", retryOnFailure);
        }

    }

    @Override
    public void onComplete() {
        Timber.d("checkAboUserAndLogin completed");
    }

    public void handleAboCheck(AboCheckData aboCheckData) {
        Timber.d("checkAboUserAndLogin onNext: %s", aboCheckData.isAboValid());
        if (aboCheckData.isAboValid()) {
            // Stores the credentials, with the flag true, before the listener is notified and
            // before the refresh message is posted.
            authManager.saveLogin(username, password, true);
            dialogListener.onCheckAboUser(true, "", retryOnFailure);
            authManager.messageBus.send(MessageBus.refreshAfterLogin);
        } else {
            // An invalid subscription clears any login before the listener receives the server's
            // error message.
            authManager.logout();
            dialogListener.onCheckAboUser(false, aboCheckData.getErrorMessage(), retryOnFailure);
        }
    }
}
