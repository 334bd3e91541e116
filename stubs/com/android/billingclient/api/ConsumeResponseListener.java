// Stand-in for Play Billing Library 1.x (com.android.billingclient.api.ConsumeResponseListener).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
