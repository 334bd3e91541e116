// Stand-in for RadaeePDF's ResImage (com.radaee.pdf.ResImage): an image added to a page's resources.
package com.radaee.pdf;

import android.graphics.Bitmap;

public class ResImage {

    final Bitmap bitmap;

    ResImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
