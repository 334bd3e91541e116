package at.apa.pdfwlclient.pdfreader.pdfreadergallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal strip of page thumbnails in the PDF reader's page gallery.
 */
@SuppressWarnings("deprecation")
public class PDFReaderNavigationGalleryView extends Gallery {

    public PDFReaderNavigationGalleryView(Context context) {
        super(context);
    }

    public PDFReaderNavigationGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
