package at.apa.pdfwlclient.apacontentloader.models;

/**
 * An item download answered with a non-success HTTP status; carries the item and the code.
 */
public class ResponseException extends Exception {

    private final LoadableItem item;
    private final int code;

    public ResponseException(String message, LoadableItem item, int code) {
        super(message);
        this.item = item;
        this.code = code;
    }

    public LoadableItem getItem() {
        return item;
    }

    public int getCode() {
        return code;
    }
}
