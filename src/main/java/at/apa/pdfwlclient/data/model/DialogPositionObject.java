package at.apa.pdfwlclient.data.model;

import at.apa.pdfwlclient.data.model.issue.Page;

/**
 * Where a tap on a JPG viewer's page landed: the page hit and the point on it in that page's
 * image pixels, with the sizes, zoom and offsets the point was worked out from.
 */
public class DialogPositionObject {

    private final Page page;
    private final double posX;
    private final double posY;
    /** Width of what the point is measured in (a spread's two pages, or one page). */
    private final double imageWidth;
    private final double viewWidth;
    private final double imageHeight;
    private final double viewHeight;
    private final double zoomY;
    private final double zoomX;
    private final double offsetX;
    private final double offsetY;
    private final int left;
    private final int top;
    /** Screen width of the left page of a spread; 0 for a single page. */
    private final double offsetRightPage;

    public DialogPositionObject(Page page, double posX, double posY, double imageWidth, double viewWidth,
                                double imageHeight, double viewHeight, double zoomY, double zoomX,
                                double offsetX, double offsetY, int left, int top) {
        this(page, posX, posY, imageWidth, viewWidth, imageHeight, viewHeight, zoomY, zoomX, offsetX, offsetY, left, top, 0);
    }

    public DialogPositionObject(Page page, double posX, double posY, double imageWidth, double viewWidth,
                                double imageHeight, double viewHeight, double zoomY, double zoomX,
                                double offsetX, double offsetY, int left, int top, double offsetRightPage) {
        this.page = page;
        this.posX = posX;
        this.posY = posY;
        this.imageWidth = imageWidth;
        this.viewWidth = viewWidth;
        this.imageHeight = imageHeight;
        this.viewHeight = viewHeight;
        this.zoomY = zoomY;
        this.zoomX = zoomX;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.left = left;
        this.top = top;
        this.offsetRightPage = offsetRightPage;
    }

    public Page getPage() {
        return page;
    }

    public double getPosX() {
        return posX;
    }

    public double getPosY() {
        return posY;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    @Override
    public String toString() {
        return "DialogPositionObject{page=" + (page != null ? page.getId() : null) + ", x=" + posX + ", y=" + posY
                + ", imageWidth=" + imageWidth + ", viewWidth=" + viewWidth + ", imageHeight=" + imageHeight
                + ", viewHeight=" + viewHeight + ", zoomX=" + zoomX + ", zoomY=" + zoomY + ", offsetX=" + offsetX
                + ", offsetY=" + offsetY + ", left=" + left + ", top=" + top + ", offsetRightPage=" + offsetRightPage + "}";
    }
}
