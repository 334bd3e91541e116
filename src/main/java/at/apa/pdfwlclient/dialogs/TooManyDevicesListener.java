/*
 * On click, sets the force-login preference, reads the subscription id from the stored error,
 * sends the no-stock analytic when that id is non-null and non-empty, and dismisses the dialog.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import at.apa.pdfwlclient.exceptions.SubscriptionUsedOnTooManyDevicesException;

class TooManyDevicesListener implements DialogInterface.OnClickListener {

    final IssueOpenPresenter presenter;

    final Throwable error;

    TooManyDevicesListener(IssueOpenPresenter presenter, Throwable error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.preferences.setForceLogin(true);
        // The error must be a SubscriptionUsedOnTooManyDevicesException, or this cast throws
        // ClassCastException.
        String subscriptionId = ((SubscriptionUsedOnTooManyDevicesException) error).getSubscriptionId();
        if (subscriptionId != null && !subscriptionId.equals("")) {
            presenter.sendNoStockAnalytic(subscriptionId);
        }
        dialog.dismiss();
    }

}
