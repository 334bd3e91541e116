/*
 * Glide bitmap transformation that stretches the source to the holder's image width and a fixed
 * height, then keeps only the top half. Both dimensions go into the disk cache key, so results for
 * different sizes are cached apart.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

class CoverCropTransformation extends BitmapTransformation {

    private static final String ID = "at.apa.pdfwlclient.ui.main.shelf.CoverCropTransformation";

    final IssueImageHolder holder;
    final int height;

    CoverCropTransformation(IssueImageHolder issueImageHolder, int height) {
        this.holder = issueImageHolder;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's outWidth/outHeight and the source aspect ratio are ignored. For example,
        // imageWidth 300 and height 800 turn any source into 300x800 before cropping.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                toTransform, this.holder.imageWidth, this.height, true);
        // Keeps rows from 0 up to height / 2. With height 800 that is rows 0 to 399, using integer
        // division.
        final Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap,
                0, 0, this.holder.imageWidth, this.height / 2);
        scaledBitmap.recycle();
        return croppedBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes hold two 4-byte ints, width then height, so changing either one yields a
        // different cache key.
        messageDigest.update(ByteBuffer.allocate(8)
                .putInt(this.holder.imageWidth)
                .putInt(this.height)
                .array());
    }
}
