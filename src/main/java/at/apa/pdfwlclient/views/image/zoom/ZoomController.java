/*
 * Turns zoom gestures and drags into changes of a ZoomState it owns, keeps zoom and offsets within
 * limits, and then notifies the state's observers; an ImageZoomView registered on the state
 * redraws. Offsets are the image fractions at the view centre. Along each axis, the visible
 * fraction of the image is 1 divided by the ratio ZoomState derives from the viewport aspect, so
 * the zoom methods read that ratio before and after changing the zoom and shift the offset by the
 * difference. setViewport must be called before any zoom or pan, because each reads
 * viewport.getAspect(). The variants differ in how a touch point maps onto a spread and how far
 * the offset follows it.
 */
package at.apa.pdfwlclient.views.image.zoom;

import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.ui.jpgreader.page.PageMode;
import timber.log.Timber;

import java.util.Observable;
import java.util.Observer;

public class ZoomController implements Observer {

    /**
     * Created here and handed out by getZoomState; every method below changes it in place.
     */
    private final ZoomState zoomState = new ZoomState();
    private ZoomViewport viewport;
    /**
     * Upper zoom bound; while it is not positive, clampZoom caps the zoom at 8.
     */
    private float maxZoom = -1;
    /**
     * Chooses which full-page minimum zoom clampZoom applies.
     */
    private boolean doublePage = false;


    public ZoomController(boolean doublePage) {
        this.doublePage = doublePage;
    }

    /**
     * Viewport changes are ignored here; zoom and pan read the aspect afresh on each call.
     */
    @Override
    public void update(Observable viewport, Object data) {
    }

    /**
     * Moves the registration to the new viewport; a null argument throws at addObserver.
     */
    public void setViewport(ZoomViewport viewport) {
        if (this.viewport != null) {
            this.viewport.deleteObserver(this);
        }
        this.viewport = viewport;
        this.viewport.addObserver(this);
    }

    public ZoomState getZoomState() {
        return zoomState;
    }

    /**
     * Zooms by factor f while keeping the image point under (x, y), given as fractions of the
     * view, in place. The ratios are read before setZoom so the shift can use both visible
     * fractions: offset += (x - 0.5) * (1/old - 1/new). Example: ratio 1 going to 2 with x = 1
     * moves offsetX by 0.5 * 0.5 = 0.25, so the centre goes from 0.5 to 0.75.
     */
    public void zoomCentered(float f, float x, float y, boolean fullPage, boolean seekbarOffset) {
        Timber.d("Zoom1: f: " + f + ", x: " + x + ", y: " + y);

        final double aspect = viewport.getAspect();

        double imageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double imageSideRatioHeight = zoomState.clampZoomOut(aspect);

        double newZoomX = f * zoomState.getZoom();
        zoomState.setZoom(newZoomX);
        // Clamping before the new ratios are read makes the shift match the zoom actually applied.
        clampZoom(fullPage, seekbarOffset);

        double newimageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double newimageSideRatioHeight = zoomState.clampZoomOut(aspect);

        double panX = zoomState.getOffsetX() + (x - 0.5f) * (1.0 / imageSideRatioWidth - 1.0 / newimageSideRatioWidth);
        double panY = zoomState.getOffsetY() + (y - 0.5f) * (1.0 / imageSideRatioHeight - 1.0 / newimageSideRatioHeight);
        zoomState.setOffsetX(panX);
        zoomState.setOffsetY(panY);

        // Pan is clamped after the shift, so a point near an image edge may not stay fixed.
        clampPan(fullPage);

        zoomState.notifyObservers();
    }

    /**
     * The first page stands alone, so it zooms around the point like a single page.
     */
    public void zoomFirstPage(float f, float x, float y, boolean fullPage, boolean seekbarOffset) {
        zoomCentered(f, x, y, fullPage, seekbarOffset);
    }

    /**
     * A page of a spread zooms around the point on its side ({@link #zoomPanPage}).
     */
    public void zoom(float f, float x, float y, PageMode page, boolean fullPage, boolean seekbarOffset) {
        zoomPanPage(f, x, y, page, fullPage, seekbarOffset);
    }

    /**
     * A page shown alone zooms around the point ({@link #zoomCentered}).
     */
    public void zoom(float f, float x, float y, boolean fullPage, boolean seekbarOffset) {
        zoomCentered(f, x, y, fullPage, seekbarOffset);
    }

    /**
     * DOUBLE_PAGE leaves x unmapped, so the offset is set straight to (x, y).
     */
    public void zoomDoublePage(float f, float x, float y, boolean fullPage, boolean seekbarOffset) {
        zoomToPageSide(f, x, y, PageMode.DOUBLE_PAGE, fullPage, seekbarOffset);
    }

    /**
     * Does not keep the touched point in place. After zooming, it centres the view on the point,
     * with x squeezed into the left half (0 to 0.5) or the right half (0.5 to 1) for one page of a
     * spread, then clamps. Example: RIGHT_PAGE with x = 0.4 centres on 0.7.
     */
    public void zoomToPageSide(float f, float x, float y, PageMode page, boolean fullPage, boolean seekbarOffset) {
        Timber.d("Zoom2: f: " + f + ", x: " + x + ", y: " + y + " Page: " + page);
        double newZoomX = f * zoomState.getZoom();
        zoomState.setZoom(newZoomX);
        clampZoom(fullPage, seekbarOffset);

        if (page == PageMode.LEFT_PAGE) {
            x = x * 0.5f;
        } else if (page == PageMode.RIGHT_PAGE) {
            x = 0.5f + (x * 0.5f);
        } else if (page == PageMode.DOUBLE_PAGE) {
            // do nothing
        }

        zoomState.setOffsetX(x);
        zoomState.setOffsetY(y);

        clampPan(fullPage);

        zoomState.notifyObservers();


    }


    /**
     * Like zoomCentered, but x is first mapped onto its half of the spread and (x - 0.5) is
     * doubled, so the offset moves twice as far as holding the point would need and the touched
     * area is pulled toward the centre. Example: LEFT_PAGE with x = 0.5 becomes 0.25, giving a
     * term of -0.5.
     */
    public void zoomPanPage(float f, float x, float y, PageMode page, boolean fullPage, boolean seekbarOffset) {
        Timber.d("Zoom2: f: " + f + ", x: " + x + ", y: " + y + " Page: " + page);
        final double aspect = viewport.getAspect();

        double imageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double imageSideRatioHeight = zoomState.clampZoomOut(aspect);

        double newZoomX = f * zoomState.getZoom();
        zoomState.setZoom(newZoomX);
        clampZoom(fullPage, seekbarOffset);

        double newimageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double newimageSideRatioHeight = zoomState.clampZoomOut(aspect);

        if (page == PageMode.LEFT_PAGE) {
            x = x * 0.5f;
        } else if (page == PageMode.RIGHT_PAGE) {
            x = 0.5f + (x * 0.5f);
        }

        Timber.d("panx: " + x);

        double panX = zoomState.getOffsetX() + ((x - 0.5f) * 2) * (1.0 / imageSideRatioWidth - 1.0 / newimageSideRatioWidth);
        double panY = zoomState.getOffsetY() + ((y - 0.5f) * 2) * (1.0 / imageSideRatioHeight - 1.0 / newimageSideRatioHeight);

        zoomState.setOffsetX(panX);
        zoomState.setOffsetY(panY);

        clampPan(fullPage);

        zoomState.notifyObservers();


    }

    /**
     * Uses the same page-half mapping as zoomPanPage but without doubling, so the touched point on
     * the spread keeps its place as in zoomCentered.
     */
    public void zoomPanPageCentered(float f, float x, float y, PageMode page, boolean fullPage, boolean seekbarOffset) {
        Timber.d("Zoom3: f: " + f + ", x: " + x + ", y: " + y + " Page: " + page);
        final double aspect = viewport.getAspect();

        double imageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double imageSideRatioHeight = zoomState.clampZoomOut(aspect);

        double newZoomX = f * zoomState.getZoom();
        zoomState.setZoom(newZoomX);
        clampZoom(fullPage, seekbarOffset);

        if (page == PageMode.LEFT_PAGE) {
            x = x * 0.5f;
        } else if (page == PageMode.RIGHT_PAGE) {
            x = 0.5f + (x * 0.5f);
        }

        double newimageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double newimageSideRatioHeight = zoomState.clampZoomOut(aspect);

        Timber.d("panx: " + x);
        double panX = zoomState.getOffsetX() + (x - 0.5f) * (1.0 / imageSideRatioWidth - 1.0 / newimageSideRatioWidth);
        double panY = zoomState.getOffsetY() + (y - 0.5f) * (1.0 / imageSideRatioHeight - 1.0 / newimageSideRatioHeight);

        zoomState.setOffsetX(panX);
        zoomState.setOffsetY(panY);

        clampPan(fullPage);

        zoomState.notifyObservers();


    }

    /**
     * Maps x with fixed offsets instead of page halves (left page 0.1 to 0.6, right page 0.35 to
     * 0.85), then applies the doubled shift of zoomPanPage. Example: RIGHT_PAGE with x = 0.5
     * becomes 0.6, giving a term of 0.2.
     */
    public void zoomPanPageBiased(float f, float x, float y, PageMode page, boolean fullPage, boolean seekbarOffset) {
        Timber.d("Zoom2: f: " + f + ", x: " + x + ", y: " + y + " Page: " + page);
        final double aspect = viewport.getAspect();

        double imageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double imageSideRatioHeight = zoomState.clampZoomOut(aspect);

        double newZoomX = f * zoomState.getZoom();
        zoomState.setZoom(newZoomX);
        clampZoom(fullPage, seekbarOffset);

        double newimageSideRatioWidth = zoomState.clampZoomIn(aspect);
        double newimageSideRatioHeight = zoomState.clampZoomOut(aspect);

        if (page == PageMode.LEFT_PAGE) {
            x = 0.1f + (x * 0.5f);
        } else if (page == PageMode.RIGHT_PAGE) {
            x = 0.35f + (x * 0.5f);
        }

        Timber.d("panx: " + x);
        double panX = zoomState.getOffsetX() + ((x - 0.5f) * 2) * (1.0 / imageSideRatioWidth - 1.0 / newimageSideRatioWidth);
        double panY = zoomState.getOffsetY() + ((y - 0.5f) * 2) * (1.0 / imageSideRatioHeight - 1.0 / newimageSideRatioHeight);

        zoomState.setOffsetX(panX);
        zoomState.setOffsetY(panY);

        clampPan(fullPage);

        zoomState.notifyObservers();


    }

    /**
     * Deltas are view fractions; dividing by the ratio turns them into image fractions, so the
     * same drag moves the image less when zoomed in. Returns false when clamping leaves offsetX
     * unchanged, as at a left or right limit or when the image fits the width.
     */
    public boolean pan(double dOffsetX, double dOffsetY, boolean fullPage) {
        final double aspect = viewport.getAspect();
        final double imageSideRatioWidth = zoomState.getOffsetX();
        
        zoomState.setOffsetX(zoomState.getOffsetX() + dOffsetX / zoomState.clampZoomIn(aspect));
        zoomState.setOffsetY(zoomState.getOffsetY() + dOffsetY / zoomState.clampZoomOut(aspect));
        clampPan(fullPage);
        
        double myOffsetX = zoomState.getOffsetX();
        zoomState.notifyObservers();
        
        return myOffsetX != imageSideRatioWidth;
    }

    /**
     * Half the hidden fraction of the image: with ratio r the view shows 1/r, so the centre may
     * move (1 - 1/r) / 2 from 0.5. Example: r = 2 gives 0.25, allowing offsets 0.25 to 0.75; r <=
     * 1 gives 0, pinning the offset at 0.5.
     */
    private double computeMargin(double imageSideRatio) {
        return Math.max(0, (imageSideRatio - 1.0) / imageSideRatio * 0.5);
    }

    /**
     * Applies the lower bound first and the upper bound second, so the cap wins if a static
     * minimum from BaseJPGViewerActivity exceeds it. Full-page mode takes those static minimums,
     * chosen by doublePage and seekbarOffset; otherwise the minimum is 1.0.
     */
    private void clampZoom(boolean fullPage, boolean seekbarOffset) {
        // set minimum zoom

        if (fullPage) {
            if (doublePage) {
                if (zoomState.getZoom() < BaseJPGViewerActivity.fullPageZoomDoublePage) {
                    zoomState.setZoom(BaseJPGViewerActivity.fullPageZoomDoublePage);
                }
            } else {
                if (!seekbarOffset) {
                    if (zoomState.getZoom() < BaseJPGViewerActivity.fullPageZoomNoOffset) {
                        zoomState.setZoom(BaseJPGViewerActivity.fullPageZoomNoOffset);
                    }
                } else {
                    if (zoomState.getZoom() < BaseJPGViewerActivity.fullPageZoomWithOffset) {
                        zoomState.setZoom(BaseJPGViewerActivity.fullPageZoomWithOffset);
                    }
                }
            }


        } else {
            if (zoomState.getZoom() < 1.0) {
                zoomState.setZoom(1.0);
            }
        }


        if (maxZoom > 0f) {
            if (zoomState.getZoom() > maxZoom) {
                zoomState.setZoom(maxZoom);
            }
        } else {
            // set maximum zoom (8x magnification)
            if (zoomState.getZoom() > 8.0) {
                zoomState.setZoom(8.0);
            }
        }
    }

    /**
     * Horizontal limits always come from computeMargin around 0.5.
     */
    private void clampPan(boolean fullPage) {
        final double aspect = viewport.getAspect();
        double factorx = 0.5d;
        double factory = 0.5d;

        final double imageSideRatioWidth = zoomState.clampZoomIn(aspect);
        final double imageSideRatioHeight = zoomState.clampZoomOut(aspect);

        final double minOffsetX = factorx - computeMargin(imageSideRatioWidth);
        final double maxOffsetX = factorx + computeMargin(imageSideRatioWidth);
        double minOffsetY;
        double maxOffsetY;
        minOffsetY = factory - computeMargin(imageSideRatioHeight);
        maxOffsetY = factory + computeMargin(imageSideRatioHeight);

        // For ratios of 1 or more, the full-page bounds equal the margin bounds, since 1/(2r) =
        // 0.5 - (r - 1)/(2r). Below 1 the minimum exceeds the maximum, and because the maximum
        // check runs last, offsetY always ends at 1 - 1/(2r). Example: r = 0.8 gives 0.375 rather
        // than 0.5.
        if (fullPage) {
            minOffsetY = 1 / (2 * imageSideRatioHeight);
            maxOffsetY = 1 - minOffsetY;
        } else {
            minOffsetY = factory - computeMargin(imageSideRatioHeight);
            maxOffsetY = factory + computeMargin(imageSideRatioHeight);
        }


        if (zoomState.getOffsetX() < minOffsetX) {
            zoomState.setOffsetX(minOffsetX);
        }
        if (zoomState.getOffsetX() > maxOffsetX) {
            zoomState.setOffsetX(maxOffsetX);
        }
        if (zoomState.getOffsetY() < minOffsetY) {
            zoomState.setOffsetY(minOffsetY);
        }
        if (zoomState.getOffsetY() > maxOffsetY) {
            zoomState.setOffsetY(maxOffsetY);
        }
    }
}
