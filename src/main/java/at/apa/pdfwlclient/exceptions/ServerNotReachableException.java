/*
 * Checked ServerException named for an unreachable server, carrying a message plus a detail string
 * stored by setDetail.
 */
package at.apa.pdfwlclient.exceptions;

public class ServerNotReachableException extends ServerException {
    public ServerNotReachableException(String message) {
        super(message);
    }
    private String detail;

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
