/*
 * Forwards receipt events to the app hook given in the constructor and encrypts purchase data.
 * signPurchase builds a slash-separated query from the purchase fields and a key from AppConfig.
 * It then removes line breaks and encrypts the query with a second key from AppConfig through
 * AnalyticsParams.encrypt.
 */
package at.apa.pdfwlclient.receipt;

import android.content.Context;

import at.apa.pdfwlclient.DefaultAppHook;
import at.apa.pdfwlclient.billing.PurchaseInfo;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;

/**
 * Forwards receipt verification requests to the app hook and signs purchase data.
 */
public class ReceiptVerifier {

    private Context context;

    private DefaultAppHook receiptService;
    private AppConfig localStore;
    private DeviceHelper settings;

    private int retryLimit = 2;
    private boolean pending = false;

    /**
     * Set and cleared by the two methods below. submit takes its own listener argument instead of
     * this field.
     */
    VerificationListener listener;

    public ReceiptVerifier(Context context,
                           AppConfig localStore,
                           DeviceHelper settings,
                           DefaultAppHook receiptService) {
        this.context = context;
        this.localStore = localStore;
        this.settings = settings;
        this.receiptService = receiptService;
    }

    public void attachService() {
        // Hands the stored constructor context to the hook.
        receiptService.onAttach(context);
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void submit(VerificationListener listener, String receiptId, String base64Receipt) {
        // Just let the client handle it :D
        receiptService.onEvent(listener, receiptId, base64Receipt);
    }

    public String signPurchase(PurchaseInfo purchaseInfo) {
        final String query = "productId=" + purchaseInfo.getProductId() + "/" + "purchaseToken=" + purchaseInfo.getPurchaseToken() + "/" + "developerSecret=" + localStore.getAmazonKey() + "/" + "userId=" + purchaseInfo.getUserId();
        // Removing CR and LF means a value such as "ab\ncd" is encrypted as "abcd".
        final String normalizeQuery = query.replace("\n", "").replace("\r", "");
        return AnalyticsParams.encrypt(normalizeQuery, localStore.getAmazonBlowfishKey());
    }
}
