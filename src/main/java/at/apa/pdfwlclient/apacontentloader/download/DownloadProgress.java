/*
 * Tracks how far one download group has come: bytes loaded against a fixed total, items received
 * against an expected count, and a paused flag. The percent and finished checks both compare
 * loaded bytes with the total.
 */
package at.apa.pdfwlclient.apacontentloader.download;

public class DownloadProgress {

    final int expectedCount;
    private final String itemId;
    private final Long totalBytes;
    private Long loadedBytes = 0L;
    private boolean paused;
    private int receivedCount = 0;

    public DownloadProgress(String itemId, Long totalBytes, Long loadedBytes, int expectedCount, int receivedCount, boolean paused) {
        this.itemId = itemId;
        this.totalBytes = totalBytes;
        this.loadedBytes = loadedBytes;
        this.paused = paused;
        this.expectedCount = expectedCount;
        this.receivedCount = receivedCount;
    }

    public String getItemId() {
        return itemId;
    }

    public Long getTotalBytes() {
        return totalBytes;
    }

    public Long getLoadedBytes() {
        return loadedBytes;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setLoadedBytes(Long loadedBytes) {
        this.loadedBytes = loadedBytes;
    }

    /**
     * Unboxes both values, so a null argument or a null current count throws NullPointerException.
     */
    public void addLoadedBytes(Long bytes) {
        this.loadedBytes += bytes;
    }

    public void incrementReceived() {
        receivedCount++;
    }

    public int getExpectedCount() {
        return expectedCount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    /**
     * Long division runs before the widening to float, so results are whole numbers: 250 of 1000
     * bytes gives 25.0 and 1 of 3 gives 33.0. A zero total throws ArithmeticException.
     */
    public float getPercent() {
        return getLoadedBytes() * 100L / getTotalBytes();
    }

    public boolean isFinished() {
        return loadedBytes >= totalBytes;
    }
}
