/*
 * Checked ServerException named for an invalid device, carrying a message plus a detail string
 * stored by setDetail.
 */
package at.apa.pdfwlclient.exceptions;

public class InvalidDeviceException extends ServerException {
    public InvalidDeviceException(String message) {
        super(message);
    }
    private String detail;

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
