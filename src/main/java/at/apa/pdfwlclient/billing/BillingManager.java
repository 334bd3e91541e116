/*
 * Connects to the billing library on construction, launches purchase flows once a connection is
 * ready, and consumes in-app purchases. startPurchaseFlow stores the issue id, presenter and SKU
 * type in fields that onPurchasesUpdated and the consume listeners read later, and each new call
 * replaces them. Completed purchases arrive in onPurchasesUpdated, go to the presenter as
 * PurchaseRecords and are then consumed. Subscriptions are queried but never consumed. release
 * ends the connection and nulls the client, so it must be the last call.
 */
package at.apa.pdfwlclient.billing;

import android.app.Activity;
import android.content.Context;

import at.apa.pdfwlclient.billing.PurchaseRecord;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import timber.log.Timber;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONException;

/**
 * Wraps the billing client: starts purchase flows and consumes in-app purchases.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private Context context;
    /**
     * Only the accessor pair reads or writes this flag; no other method of this class touches it.
     */
    private boolean inProgress;

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }


    // SKU type of the purchase flow started last.
    String currentSkuType = "";

    /**
     * Issue of the flow started last. afterPurchase passes it to openIssueWithPayment, and the
     * listeners put it in their log lines.
     */
    String issueId = "";

    /**
     * Set to null by release.
     */
    BillingClient billingClient;

    /**
     * Receives openIssueWithPayment for each purchase in afterPurchase. It stays null until the
     * first startPurchaseFlow and is null again after release.
     */
    IssueOpenPresenter purchaseListener;

    public BillingManager(Context context) {
        this.context = context;
        // This instance is registered as PurchasesUpdatedListener, so every flow launched through
        // this client reports back to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this.context).setListener(BillingManager.this).build();
        // When setup returns 0, BillingSetupListener calls consumeAll, so in-app purchases still
        // owned from earlier sessions are consumed as soon as the connection is up.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    /**
     * Joins five fields with '/', and the third is a fixed placeholder. For example, issue 42,
     * hash ab, date d and seconds 60 give 42/ab/orderhash_notusedanymore/d/60.
     */
    public static String buildPurchaseKey(PurchaseRecord record) {
        String issueId = record.getIssueId();
        String transactionHash = record.getTransactionHash();
        String orderHash = "orderhash_notusedanymore";
        String expiresDate = record.getExpiresDate();
        String expiresInSeconds = record.getExpiresInSeconds();
        return issueId + '/' + transactionHash + '/' + orderHash + '/' + expiresDate + '/' + expiresInSeconds;
    }

    final void consumeAll() {
        // Only inapp purchases are queried. A null result or a null list ends the method without
        // consuming anything.
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        if (null == result) {
            return;
        }
        List<Purchase> query_result = result.getPurchasesList();
        if (null == query_result) {
            return;
        }
        for (Purchase iap : query_result) {
            Timber.i("consumeAllUnconsumedIapPurchases() iterate %s: %s", "inapp", iap.getOriginalJson());
            // Each consume runs asynchronously. ConsumeListener only logs the outcome, and nothing
            // here retries a failure.
            billingClient.consumeAsync(iap.getPurchaseToken(), new ConsumeListener(this, "inapp"));
        }

        // We don't consume subs!
    }


    /**
     * Runs the action at once when the client is ready. Otherwise it starts a connection, and
     * ServiceConnectionListener runs the action only if setup returns 0; any other code drops it.
     */
    private void runWhenConnected(Runnable runnable) {
        if (billingClient.isReady()) {
            if (null != runnable) {
                runnable.run();
            }
        } else {
            billingClient.startConnection(new ServiceConnectionListener(this, runnable));
        }
    }

    /**
     * Returns null when the query result is null, so callers must check for null.
     */
    public List<Purchase> queryPurchases(String skuType) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
        List<Purchase> query_result = null;
        if (null != result) {
            query_result = result.getPurchasesList();
        }
        return query_result;
    }

    /**
     * True when the subs query returns at least one purchase; the first one is logged.
     */
    public boolean hasSubscription() {
        Purchase.PurchasesResult result = billingClient.queryPurchases("subs");
        if (null == result.getPurchasesList()) {
            return false;
        }
        boolean hasSubscription = result.getPurchasesList().size() > 0;
        if (hasSubscription) {
            Timber.d("hasSubscription() return: true purchase: %s", result.getPurchasesList().get(0));
        } else {
            Timber.d("hasSubscription() return: false");
        }
        return hasSubscription;
    }

    /* >>>>> Subscriptions - Purchase */

    public void startPurchaseFlow(Activity activity, boolean isSubscribed, String skuId, String issueId, IssueOpenPresenter purchaseListener) {
        // These fields are set before the connection check because the asynchronous callbacks read
        // them later.
        this.issueId = issueId;
        this.purchaseListener = purchaseListener; // needed for calling openIssue() with purchase details
        // true gives subs and false gives inapp; the same value is used by PurchaseFlowRunnable.
        String skuType = isSubscribed ? "subs" : "inapp";
        this.currentSkuType = skuType;
        Timber.i("startPurchaseFlow() issueId: %s, skuId: " + skuId + " skuType: " + skuType, issueId);
        Runnable runnable = new PurchaseFlowRunnable(this, skuType, skuId, activity);
        runWhenConnected(runnable);
    }

    /* <<<<< Subscriptions - Purchase */

    /* >>>>> Google Helper Routines >>>>> */

    String describeResponseCode(int responseCode) {
        // Unlisted codes fall back to the bare number. For example, 12 returns "12".
        String description = String.valueOf(responseCode);
        switch (responseCode) {
            case 0:
                description = "OK (0)";
                break;
            case 1:
                description = "USER_CANCELED (1)";
                break;
            case 2:
                description = "SERVICE_UNAVAILABLE (2)";
                break;
            case 3:
                description = "BILLING_UNAVAILABLE (3)";
                break;
            case 4:
                description = "ITEM_UNAVAILABLE (4)";
                break;
            case 5:
                description = "DEVELOPER_ERROR (5)";
                break;
            case 6:
                description = "ERROR (6)";
                break;
            case 7:
                description = "ITEM_ALREADY_OWNED (7)";
                break;
            case 8:
                description = "ITEM_NOT_OWNED (8)";
                break;
            case -1:
                description = "SERVICE_DISCONNECTED (-1)";
                break;
            case -2:
                description = "FEATURE_NOT_SUPPORTED (-2)";
        }
        return description;
    }

    /**
     * Each purchase becomes a PurchaseRecord, goes to the presenter and is then consumed. A
     * JSONException skips both steps for that purchase, and the loop goes on with the next one.
     */
    private void afterPurchase(List<Purchase> purchases) {
        if (purchases.size() > 0) {
            Timber.d("onAfterPurchase() purchased : %s", purchases.get(0).getOrderId());
        } else {
            Timber.d("onAfterPurchase() purchase size: 0");
        }

        for (Purchase purchase : purchases) {
            try {
                PurchaseRecord record = new PurchaseRecord("inapp", purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
                purchaseListener.openIssueWithPayment(this.issueId, record);
                // The consume is requested after the presenter call. Its result is only logged by
                // AfterPurchaseConsumeListener.
                billingClient.consumeAsync(purchase.getPurchaseToken(), new AfterPurchaseConsumeListener(this));
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Returns null when the purchase JSON cannot be parsed, so callers must check for null.
     */
    public PurchaseRecord toPurchaseRecord(Purchase purchase, String skuType) {
        try {
            return new PurchaseRecord(skuType, purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
        } catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }
    /* <<<<< Google Helper Routines <<<<< */

    /* >>>>> Google Callbacks >>>>> */

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Code 0 with a null or empty list is only logged. Any other code is logged as an error,
        // and the presenter is not called.
        if (responseCode == 0) {
            if (null != purchases && purchases.size() > 0) {
                Timber.d("onPurchasesUpdated() the issue with the id %s was purchased", this.issueId);
                afterPurchase(purchases);
            } else {
                Timber.d("onPurchasesUpdated() with response %s", describeResponseCode(responseCode));
            }
        } else {
            // result code is an error
            Timber.e("onPurchasesUpdated() error while trying to purchase the issue with the id %s - error: %s", this.issueId, describeResponseCode(responseCode));
        }
    }
    /* <<<<< Google Callbacks <<<<< */

    public void release() {
        // The connection is ended before the fields are nulled, because ending it needs the
        // client.
        billingClient.endConnection();
        billingClient = null;
        purchaseListener = null;
        context = null;
    }
}
