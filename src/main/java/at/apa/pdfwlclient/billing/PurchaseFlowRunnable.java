package at.apa.pdfwlclient.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;

class PurchaseFlowRunnable implements Runnable {
    final BillingManager manager;
    final String skuType;
    final String skuId;
    final Activity activity;
    PurchaseFlowRunnable(BillingManager manager, String skuType, String skuId, Activity activity) {
        this.manager = manager;
        this.skuType = skuType;
        this.skuId = skuId;
        this.activity = activity;
    }
    @Override
    public void run() {
        // Built when run, not when constructed, so it uses the SKU type and id captured at
        // startPurchaseFlow.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setType(this.skuType).setSku(this.skuId).build();
        // Reads manager.billingClient at run time, so it throws if release ran before a deferred
        // run.
        manager.billingClient.launchBillingFlow(activity, flowParams);
    }
}
