package at.apa.pdfwlclient.apacontentloader.models;

/**
 * Processing a downloaded item failed (for example a broken zip); carries the item and the cause.
 */
public class ContentLoaderException extends Exception {

    private final LoadableItem item;

    public ContentLoaderException(String message, Throwable cause, LoadableItem item) {
        super(message, cause);
        this.item = item;
    }

    public LoadableItem getItem() {
        return item;
    }
}
