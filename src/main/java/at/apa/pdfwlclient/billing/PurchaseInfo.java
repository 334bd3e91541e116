package at.apa.pdfwlclient.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * A purchase from the Amazon app store: its product, receipt token and the store's user id,
 * which ReceiptVerifier.signPurchase signs for the server.
 */
public class PurchaseInfo extends Purchase {

    private final String userId;

    public PurchaseInfo(String jsonPurchaseInfo, String signature, String userId) throws JSONException {
        super(jsonPurchaseInfo, signature);
        this.userId = userId;
    }

    public String getProductId() {
        return getSku();
    }

    public String getUserId() {
        return userId;
    }
}
