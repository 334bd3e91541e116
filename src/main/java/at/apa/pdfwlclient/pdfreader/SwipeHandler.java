/*
 * Contract through which PdfTouchListener and ScaleListener read and set gesture flags on the
 * reader, forward events and change pages.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.MotionEvent;

public interface SwipeHandler {
    void setScaling(boolean scaling);

    boolean isZooming();

    boolean isSwiping();

    void setPanning(boolean panning);

    /**
     * Its result becomes the return value of onTouch in several paths.
     */
    boolean passEvent(MotionEvent ev);

    void setSwiping(boolean swiping);

    void setTimestamp(long currentTimeMillis);

    void moveToNextPage(APAReaderController controller);

    void setController(APAReaderController controller);

    void reset();

    APAReaderController getController();
}
