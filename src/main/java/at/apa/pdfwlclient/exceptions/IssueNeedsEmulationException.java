package at.apa.pdfwlclient.exceptions;

/**
 * Thrown while opening an issue in the HTML reader when its sections are missing and the issue is
 * not fully downloaded, so they cannot be emulated from the downloaded pages yet.
 */
public class IssueNeedsEmulationException extends RuntimeException {
    public IssueNeedsEmulationException(String message) {
        super(message);
    }
}
