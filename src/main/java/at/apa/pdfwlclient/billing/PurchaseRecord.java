package at.apa.pdfwlclient.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * A Google Play purchase as the server's payment key needs it (see
 * BillingManager.buildPurchaseKey): the bought product stands for the issue, the purchase token
 * proves the transaction, and the purchase time is the date sent with it.
 */
public class PurchaseRecord extends Purchase {

    private final String itemType;
    private final String sku;

    public PurchaseRecord(String itemType, String sku, String jsonPurchaseInfo, String signature) throws JSONException {
        super(jsonPurchaseInfo, signature);
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getIssueId() {
        return sku;
    }

    public String getTransactionHash() {
        return getPurchaseToken();
    }

    public String getExpiresDate() {
        return String.valueOf(getPurchaseTime());
    }

    /**
     * Google reports no expiry for a purchase: subscriptions renew until cancelled, and the
     * server checks them by their token.
     */
    public String getExpiresInSeconds() {
        return "0";
    }
}
