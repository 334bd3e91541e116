package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.ContentItem;

import com.raizlabs.android.dbflow.e.b.a_2;
import com.raizlabs.android.dbflow.e.f;

public class ContentItemSizeColumnDefinition extends a_2<ContentItem> {

    public ContentItemSizeColumnDefinition(Class<ContentItem> table) {
        super(table);
    }

    @Override
    public void a() {
        // Adds two columns named by string literals. Renaming ContentItem fields does not rename
        // them.
        a(f.REAL, "width");
        a(f.REAL, "height");
    }
}
