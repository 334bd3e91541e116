/*
 * Logs the result of each consume requested by consumeAll, tagged with the SKU type it was given.
 * It never retries and passes no result on.
 */
package at.apa.pdfwlclient.billing;

import timber.log.Timber;

import com.android.billingclient.api.ConsumeResponseListener;

class ConsumeListener implements ConsumeResponseListener {
    final BillingManager manager;
    final String skuType;
    ConsumeListener(BillingManager manager, String skuType) {
        this.manager = manager;
        this.skuType = skuType;
    }
    /**
     * Called by the Billing Library when a purchase is consumed.
     */
    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {
        if (responseCode == 0) {
            Timber.d("consumeAsync() -> onConsumeResponse() %s %s consumed: %s", manager.describeResponseCode(responseCode), skuType, purchaseToken);
        } else {
            // issueId is read from the manager when the callback fires, so it shows the flow
            // started last, which may not match the purchase being consumed.
            Timber.e("consumeAsync() -> onConsumeResponse() issueId: %s skuType: %s, purchaseToken: %s \nGoogleMessage: %s", manager.issueId, skuType, purchaseToken, manager.describeResponseCode(responseCode));
        }
    }
}
