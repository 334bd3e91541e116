/*
 * Download phases; MpsServerTracker sends their constant names to the server as event types.
 */
package at.apa.pdfwlclient.analytics;

public enum DownloadEventType {
    ISSUE_DOWNLOAD_BEGIN,
    ISSUE_DOWNLOAD_END,
    ISSUE_BG_DOWNLOAD_BEGIN,
    ISSUE_BG_DOWNLOAD_END
}
