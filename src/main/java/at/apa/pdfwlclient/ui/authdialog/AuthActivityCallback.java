/*
 * Lists the outcomes the auth page can report, which AuthActivity turns into result codes with
 * extras. AuthWebViewClient and ConsumeVoucherSubscriber call them.
 */
package at.apa.pdfwlclient.ui.authdialog;

public interface AuthActivityCallback {
    void reset();
    void onLoadIssue(String issueId);

    void onSinglePurchaseGoogle(String issueID, String productId);

    /**
     * s carries the error message and is null on success.
     */
    void onVoucherConsumed(String issueId, String voucherCode, String s);

    void onCheckAboUser(boolean isAboUser, String errorMessage, boolean loginOnly);

    void onAuthCancelled();

    void onSubscriptionGoogle(String issueID, String productId);

    void onSinglePurchaseAmazon(String issueID, String productId);
}
