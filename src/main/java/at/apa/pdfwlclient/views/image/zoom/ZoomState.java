package at.apa.pdfwlclient.views.image.zoom;

import java.util.Observable;

/**
 * Zoom and pan of one page view. A zoom of 1 fits the whole image into the view; the offsets are
 * the point of the image shown in the view's centre, as fractions of the image (0.5 is the middle).
 * Setters only mark the state changed; observers hear of it on notifyObservers.
 */
public class ZoomState extends Observable {

    private double zoom = 1.0;
    private double offsetX = 0.5;
    private double offsetY = 0.5;

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        if (zoom != this.zoom) {
            this.zoom = zoom;
            setChanged();
        }
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        if (offsetX != this.offsetX) {
            this.offsetX = offsetX;
            setChanged();
        }
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        if (offsetY != this.offsetY) {
            this.offsetY = offsetY;
            setChanged();
        }
    }

    /**
     * Horizontal zoom: the image's drawn width in view widths. aspect is the image's width/height
     * ratio divided by the view's, so an image narrower than the view (aspect below 1) fills only
     * that part of the view's width at zoom 1.
     */
    public double getZoomX(double aspect) {
        return Math.min(zoom, zoom * aspect);
    }

    /**
     * Vertical zoom: the image's drawn height in view heights.
     */
    public double getZoomY(double aspect) {
        return Math.min(zoom, zoom / aspect);
    }

    /**
     * Same as {@link #getZoomX(double)}.
     */
    public double clampZoomIn(double aspect) {
        return getZoomX(aspect);
    }

    /**
     * Same as {@link #getZoomY(double)}.
     */
    public double clampZoomOut(double aspect) {
        return getZoomY(aspect);
    }
}
