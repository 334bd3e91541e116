package at.apa.pdfwlclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Bitmap helpers for the add-on icons drawn over e-paper pages.
 */
public class BitmapUtil {

    /** Decodes a drawable resource scaled to a square of the given size. */
    public static Bitmap getScaledBitmap(Context context, int resId, int size) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap scaled = Bitmap.createScaledBitmap(source, size, size, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /** A copy of the bitmap drawn with the given alpha (0 transparent, 255 opaque). */
    public static Bitmap applyOpacity(Bitmap bitmap, int opacity) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(opacity);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
