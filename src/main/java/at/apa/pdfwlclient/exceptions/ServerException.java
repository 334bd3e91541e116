/*
 * Abstract checked base: keeps the message and requires every subclass to implement setDetail.
 */
package at.apa.pdfwlclient.exceptions;

public abstract class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }

    public abstract void setDetail(String detail);
}
