package at.apa.pdfwlclient.views.image.zoom;

import java.util.Observable;

/**
 * The ratio of an image's shape to its view's: (image width / image height) / (view width / view
 * height). 1 means both have the same shape; it stays 1 until both sizes are known.
 */
public class ZoomViewport extends Observable {

    private double aspect = 1.0;

    public double getAspect() {
        return aspect;
    }

    /**
     * Same as {@link #getAspect()}.
     */
    public double get() {
        return getAspect();
    }

    /**
     * Same as {@link #getAspect()}.
     */
    public double getValue() {
        return getAspect();
    }

    /**
     * Sizes of 0 or less leave the ratio as it was.
     */
    public void setSize(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        double newAspect = ((double) imageWidth / imageHeight) / ((double) viewWidth / viewHeight);
        if (newAspect != aspect) {
            aspect = newAspect;
            setChanged();
        }
    }
}
