/*
 * Checked ServerException named for an invalid abo. It carries the subscription, product and
 * device ids plus a detail string, each filled by a setter after construction and null until then.
 */
package at.apa.pdfwlclient.exceptions;

public class InvalidAboException extends ServerException {
    public InvalidAboException(String message) {
        super(message);
    }

    private String subscriptionId;
    private String productId;
    private String deviceId;
    private String detail;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Unlike most of these exceptions, this one also exposes the stored detail through a getter.
     */
    public String getDetail() {
        return detail;
    }

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
