/*
 * Checked ServerException named for a subscription used on too many devices. It holds a detail
 * string and the subscription id, both set after construction and null until set.
 */
package at.apa.pdfwlclient.exceptions;

public class SubscriptionUsedOnTooManyDevicesException extends ServerException {
    public SubscriptionUsedOnTooManyDevicesException(String message) {
        super(message);
    }

    private String detail;
    private String subscriptionId;

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
