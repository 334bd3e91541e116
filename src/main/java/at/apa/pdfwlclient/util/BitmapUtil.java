package at.apa.pdfwlclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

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

    /**
     * An add-on icon of size pixels: a disc in the background colour with the drawable resId on
     * it in the tint colour. A resId of -1 gives the disc alone.
     */
    public static Bitmap createOverlayIcon(Context context, MenuHelper menuHelper, int resId, int backgroundColor, int tintColor, int size) {
        Bitmap icon = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (resId != -1) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null) {
                drawable = drawable.mutate();
                menuHelper.tintDrawable(drawable, tintColor);
                int inset = size / 6;
                drawable.setBounds(inset, inset, size - inset, size - inset);
                drawable.draw(canvas);
            }
        }
        return icon;
    }
}
