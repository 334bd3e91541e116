package at.apa.pdfwlclient.billing;

import timber.log.Timber;

import com.android.billingclient.api.BillingClientStateListener;

class ServiceConnectionListener implements BillingClientStateListener {
    final BillingManager manager;
    final Runnable pendingAction;
    ServiceConnectionListener(BillingManager manager, Runnable pendingAction){
        this.manager = manager;
        this.pendingAction = pendingAction;
    }

    /**
     * Called when the billing service has been disconnected.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // A disconnect does not re-run the pending action.
        Timber.w("startServiceConnectionIfNeeded() -> onBillingServiceDisconnected()");
    }

    /**
     * Called when the billing setup has finished; runs the pending action on success.
     * @param responseCode billing response code
     */
    @Override
    public void onBillingSetupFinished(int responseCode) {
        // The pending action runs only on code 0. On any other code it is dropped and never
        // retried.
        if ( responseCode == 0 ) {
            Timber.i("startServiceConnectionIfNeeded() -> onBillingSetupFinished() response: " + manager.describeResponseCode(responseCode));
            if(this.pendingAction != null) {
                this.pendingAction.run();
            }
        } else {
            Timber.e("startServiceConnectionIfNeeded() -> onBillingSetupFinished error code: " + manager.describeResponseCode(responseCode));
        }
    }
}
