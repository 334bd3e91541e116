/*
 * Runnable that unblocks the page buttons by clearing the activity's pageButtonsBlocked flag; it
 * has no other effect.
 */
package at.apa.pdfwlclient.pdfreader;

class ResetDisplayFlagTask implements Runnable {

    private final PDFReaderActivity activity;

    ResetDisplayFlagTask(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageButtonsBlocked = false;
    }

}
