package at.apa.pdfwlclient.apacontentloader.models;

/**
 * Outcome of one successful item download: the item, the bytes received and the HTTP status code.
 */
public class DownloadResult {

    private final LoadableItem item;
    private final Long sizeBytes;
    private final int code;

    public DownloadResult(LoadableItem item, Long sizeBytes, int code) {
        this.item = item;
        this.sizeBytes = sizeBytes;
        this.code = code;
    }

    public LoadableItem getItem() {
        return item;
    }

    public Long getSizeBytes() {
        return sizeBytes;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DownloadResult{" +
                "item=" + item +
                ", sizeBytes=" + sizeBytes +
                ", code=" + code +
                '}';
    }
}
