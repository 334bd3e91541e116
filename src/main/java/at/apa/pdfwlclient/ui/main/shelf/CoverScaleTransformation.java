/*
 * Scales a cover to the holder's width using the aspect ratio of Glide's requested target size
 * rather than the source. When halfWidthCovers is set, only the top half of the scaled image is
 * kept. The width and that flag make up the cache key.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

class CoverScaleTransformation extends BitmapTransformation {

    private static final String ID = "at.apa.pdfwlclient.ui.main.shelf.CoverScaleTransformation";

    final IssueImageHolder holder;

    CoverScaleTransformation(IssueImageHolder issueImageHolder) {
        this.holder = issueImageHolder;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Because outWidth/outHeight are used, the target decides the shape. A 300x400 target with
        // imageWidth 300 gives newHeight 400, whatever the source dimensions are.
        final double widthScaleRatio = (double) outWidth / (double) outHeight;
        final int newHeight = (int) (this.holder.imageWidth / widthScaleRatio);
        if (this.holder.halfWidthCovers) {
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    toTransform, this.holder.imageWidth, newHeight, true);
            final Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap,
                    0, 0, this.holder.imageWidth, newHeight / 2);
            scaledBitmap.recycle();
            return croppedBitmap;
        } else {
            return Bitmap.createScaledBitmap(toTransform, this.holder.imageWidth, newHeight, true);
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The flag byte keeps full and half-height results for the same width under separate cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(5)
                .putInt(this.holder.imageWidth)
                .put((byte) (this.holder.halfWidthCovers ? 1 : 0))
                .array());
    }
}
