/*
 * Checked exception thrown by ContentDownloader.openConnection for a 410 response when expiry
 * checking is requested, carrying EXPIRED_ERROR as its message.
 */
package at.apa.pdfwlclient.data.remote;

public class UrlIsNotValidException extends Exception {

    public static String EXPIRED_ERROR = "URLS_EXPIRED_WHILE_ISSUE_DOWNLOADING";

    private String message;

    public UrlIsNotValidException() {
        super();
    }

    public UrlIsNotValidException(String message) {
        super(message);
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
