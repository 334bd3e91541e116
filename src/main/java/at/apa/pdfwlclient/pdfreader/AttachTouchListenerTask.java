/*
 * Runnable that installs the activity's touch listener on its custom view pager, and returns
 * without effect while that pager is still null.
 */
package at.apa.pdfwlclient.pdfreader;

class AttachTouchListenerTask implements Runnable {

    private final PDFReaderActivity activity;

    AttachTouchListenerTask(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.customViewPager == null) {
            return;
        }

        activity.customViewPager.setOnTouchListener(activity.touchListener);
    }

}
