/*
 * Checked ServerException named for an expired client version. Besides the message it carries a
 * version and a store URL, each set after construction and null until set, plus a detail string
 * stored by setDetail.
 */
package at.apa.pdfwlclient.exceptions;

public class ClientVersionExpiredException extends ServerException {
    public ClientVersionExpiredException(String message) {
        super(message);
    }
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    private String storeUrl;

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    private String detail;

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
