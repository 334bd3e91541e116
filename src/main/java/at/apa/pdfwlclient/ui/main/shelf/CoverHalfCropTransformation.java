/*
 * Scales a banderole cover to the holder's width with the source aspect ratio, then keeps one half
 * of it. The settings flag isShelfBanderoleHalfSizeCropTop chooses the top half; otherwise the
 * bottom half is kept. The width and that flag both feed the cache key.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

class CoverHalfCropTransformation extends BitmapTransformation {

    private static final String ID = "at.apa.pdfwlclient.ui.main.shelf.CoverHalfCropTransformation";

    final IssueImageHolder holder;

    CoverHalfCropTransformation(IssueImageHolder issueImageHolder) {
        this.holder = issueImageHolder;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final double widthScaleRatio = (double) toTransform.getWidth() / (double) toTransform.getHeight();
        final int newHeight = (int) (this.holder.imageWidth / widthScaleRatio);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                toTransform, this.holder.imageWidth, newHeight, true);
        final Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap,
                0, !this.holder.settings.isShelfBanderoleHalfSizeCropTop() ? (newHeight / 2) : 0, this.holder.imageWidth, newHeight / 2);
        scaledBitmap.recycle();
        return croppedBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Five bytes hold a 4-byte width plus one flag byte, so flipping the setting produces a
        // new key instead of reusing the other half.
        messageDigest.update(ByteBuffer.allocate(5)
                .putInt(this.holder.imageWidth)
                .put((byte) (this.holder.settings.isShelfBanderoleHalfSizeCropTop() ? 1 : 0))
                .array());
    }
}
