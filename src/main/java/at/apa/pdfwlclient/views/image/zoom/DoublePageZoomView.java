package at.apa.pdfwlclient.views.image.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import at.apa.pdfwlclient.data.model.issue.Page;

/**
 * A page view for a spread: the left and right page images side by side in one bitmap, either
 * side possibly missing (the cover has no left page). Each page is drawn at its size from the
 * issue (its width and height attributes) when known, at its image size otherwise, and centred
 * vertically in the spread's height; the scales and offsets of each side are kept so that points
 * on the spread can be taken back into the page image.
 */
public class DoublePageZoomView extends ImageZoomView {

    private Page leftPage;
    private Page rightPage;
    private double scaleLeftPage = 1;
    private double scaleRightPage = 1;
    private double offsetYLeftPage = 0;
    private double offsetYRightPage = 0;

    public DoublePageZoomView(Context context) {
        super(context);
    }

    public void setPages(Page left, Page right) {
        this.leftPage = left;
        this.rightPage = right;
    }

    public Page getLeftPage() {
        return leftPage;
    }

    public Page getRightPage() {
        return rightPage;
    }

    /** Spread pixels per pixel of the left page's image. */
    public double getScaleLeftPage() {
        return scaleLeftPage;
    }

    public double getScaleRightPage() {
        return scaleRightPage;
    }

    /** Distance of the left page's top from the spread's top, in spread pixels. */
    public double getOffsetYLeftPage() {
        return offsetYLeftPage;
    }

    public double getOffsetYRightPage() {
        return offsetYRightPage;
    }

    /**
     * Puts the page images together and shows them, with the add-on icons of both pages. A
     * missing image leaves its side empty; with neither, the view is cleared.
     */
    public void setPageImages(Bitmap left, Bitmap right) {
        if (left == null && right == null) {
            setImage(null);
            return;
        }
        int leftWidth = sideWidth(leftPage, left);
        int rightWidth = sideWidth(rightPage, right);
        int height = Math.max(sideHeight(leftPage, left), sideHeight(rightPage, right));
        // The left side takes its slot whenever the spread has a left page, so the right page
        // stays on the right even while the left image is missing. In landscape both slots are
        // always there: a page alone (the cover, a last page) stands beside an empty slot, as the
        // viewer measures taps on a spread.
        boolean twoSlots = deviceHelper.isLandscape();
        int leftSlot = leftPage != null || twoSlots ? Math.max(leftWidth, rightPage != null ? rightWidth : 0) : 0;
        int rightSlot = rightPage != null || twoSlots ? Math.max(rightWidth, leftSlot) : 0;

        Bitmap spread = Bitmap.createBitmap(Math.max(1, leftSlot + rightSlot), Math.max(1, height), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(spread);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (left != null) {
            int sideHeight = sideHeight(leftPage, left);
            scaleLeftPage = (double) leftWidth / left.getWidth();
            offsetYLeftPage = (height - sideHeight) / 2.0;
            canvas.drawBitmap(left, null, new Rect(leftSlot - leftWidth, (int) offsetYLeftPage, leftSlot, (int) offsetYLeftPage + sideHeight), paint);
        }
        if (right != null) {
            int sideHeight = sideHeight(rightPage, right);
            scaleRightPage = (double) rightWidth / right.getWidth();
            offsetYRightPage = (height - sideHeight) / 2.0;
            canvas.drawBitmap(right, null, new Rect(leftSlot, (int) offsetYRightPage, leftSlot + rightWidth, (int) offsetYRightPage + sideHeight), paint);
        }

        setSelectedPage(null);
        if (leftPage != null && left != null) {
            drawAddOns(spread, leftPage, false);
        }
        if (rightPage != null && right != null) {
            drawAddOns(spread, rightPage, leftSlot > 0);
        }
        setImage(spread);
    }

    private static int sideWidth(Page page, Bitmap image) {
        if (page != null && page.getWidth() > 0) {
            return (int) Math.round(page.getWidth());
        }
        return image != null ? image.getWidth() : 0;
    }

    private static int sideHeight(Page page, Bitmap image) {
        if (page != null && page.getHeight() > 0) {
            return (int) Math.round(page.getHeight());
        }
        return image != null ? image.getHeight() : 0;
    }
}
