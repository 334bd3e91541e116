/*
 * Scales a cover to the holder's image width while keeping the source aspect ratio, so the height
 * follows the source shape. Glide's requested output size plays no part.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

class CoverFitTransformation extends BitmapTransformation {

    private static final String ID = "at.apa.pdfwlclient.ui.main.shelf.CoverFitTransformation";

    final IssueImageHolder holder;

    CoverFitTransformation(IssueImageHolder issueImageHolder) {
        this.holder = issueImageHolder;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final double widthScaleRatio = (double) toTransform.getWidth() / (double) toTransform.getHeight();
        // Example: a 1000x1500 source has a ratio of about 0.667, so imageWidth 300 gives
        // newHeight 450. The cast truncates toward zero.
        final int newHeight = (int) (this.holder.imageWidth / widthScaleRatio);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                toTransform, this.holder.imageWidth, newHeight, true);
        // The region covers the whole scaled bitmap, so the result has the same width and height
        // as the scaled image.
        final Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap,
                0, 0, this.holder.imageWidth, newHeight);
        scaledBitmap.recycle();
        return croppedBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Only the width goes into the key, because the height is derived from each source's own
        // ratio rather than from a setting.
        messageDigest.update(ByteBuffer.allocate(4)
                .putInt(this.holder.imageWidth)
                .array());
    }
}
