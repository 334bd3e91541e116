package at.apa.pdfwlclient.billing;

import d.a.a_2;

import com.android.billingclient.api.n;

class BillingSetupListener implements n {
    final BillingManager manager;
    BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }
    @Override
    public void a(int responseCode) {
        // consumeAll runs after every successful setup started by the constructor. Other codes are
        // only logged.
        if (responseCode == 0) {
            a_2.c("startConnection() -> onBillingSetupFinished() response: " + manager.describeResponseCode(responseCode));
            // Consume all owned in-app purchases.
            manager.consumeAll();
        } else {
            a_2.e("startConnection() -> onBillingSetupFinished() error code: " + manager.describeResponseCode(responseCode));
        }
    }

    @Override
    public void a() {
        // Only logged; nothing here reconnects.
        a_2.d("startConnection() -> onBillingServiceDisconnected()");
    }
}
