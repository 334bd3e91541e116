/*
 * Checked ServerException named for a remote service failure, carrying a message plus a detail
 * string stored by setDetail.
 */
package at.apa.pdfwlclient.exceptions;

public class RemoteServiceException extends ServerException {
    public RemoteServiceException(String message) {
        super(message);
    }
    private String detail;

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
