/*
 * Runs on the main thread to load the fallback thumbnail path into the holder's cover view. It
 * applies the parent listener's options and attaches a listener that reports the final result.
 */
package at.apa.pdfwlclient.ui.main.shelf;

class FallbackImageRunnable implements Runnable {
    final FallbackImageListener parent;
    final String fallbackPath;

    FallbackImageRunnable(FallbackImageListener parent, String fallbackUri) {
        this.parent = parent;
        this.fallbackPath = fallbackUri;
    }

    @Override
    public void run() {
        parent.holder.glideRequests.load(this.fallbackPath).apply(parent.target).listener(new FallbackRequestListener(this)).into(parent.holder.ivIssueImage);
    }
}
