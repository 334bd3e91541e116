/*
 * Checked ServerException named for an unknown device type; setDetail stores a detail string that
 * getDetail returns, null until set.
 */
package at.apa.pdfwlclient.exceptions;

public class UnknownDeviceTypeException extends ServerException {
    public UnknownDeviceTypeException(String message) {
        super(message);
    }


    private String detail;

    public String getDetail() {
        return detail;
    }


    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
