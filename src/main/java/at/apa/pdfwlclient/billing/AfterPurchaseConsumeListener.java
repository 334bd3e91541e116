/*
 * Logs the result of consuming a purchase that afterPurchase has just handed to the issue
 * presenter. It reads the manager's issueId and currentSkuType when the callback arrives, so a
 * flow started in between changes what gets logged.
 */
package at.apa.pdfwlclient.billing;

import timber.log.Timber;

import com.android.billingclient.api.ConsumeResponseListener;

class AfterPurchaseConsumeListener implements ConsumeResponseListener {

    final BillingManager manager;

    AfterPurchaseConsumeListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {
        // describeResponseCode maps code 0 to OK.
        if (responseCode == 0) {
            Timber.d("onAfterPurchase() -> onConsumeResponse() the issue with the id %s and the token %s was consumed", manager.issueId, purchaseToken);
        } else {
            // Failures are only reported for in-app purchases.
            if (manager.currentSkuType.equals("inapp")) {
                Timber.e("onAfterPurchase() -> onConsumeResponse() the issue with the id %s could not be consumed response %s", this.manager.issueId, manager.describeResponseCode(responseCode));
            }
        }
    }
}
