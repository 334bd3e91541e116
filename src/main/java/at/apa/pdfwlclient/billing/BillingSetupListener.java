/*
 * Handles the connection started by the BillingManager constructor. A setup response of 0 triggers
 * consumeAll; any other code is only logged.
 */
package at.apa.pdfwlclient.billing;

import timber.log.Timber;

import com.android.billingclient.api.BillingClientStateListener;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }
    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == 0) {
            Timber.i("startConnection() -> onBillingSetupFinished() response: " + manager.describeResponseCode(responseCode));
            // Consume all owned in-app purchases.
            manager.consumeAll();
        } else {
            Timber.e("startConnection() -> onBillingSetupFinished() error code: " + manager.describeResponseCode(responseCode));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // No reconnect happens here. runWhenConnected starts a new connection whenever the client
        // is not ready.
        Timber.w("startConnection() -> onBillingServiceDisconnected()");
    }
}
