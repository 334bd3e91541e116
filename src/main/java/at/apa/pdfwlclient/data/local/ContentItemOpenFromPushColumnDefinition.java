package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.ContentItem;

import com.raizlabs.android.dbflow.e.b.a_2;
import com.raizlabs.android.dbflow.e.f;

public class ContentItemOpenFromPushColumnDefinition extends a_2<ContentItem> {

    public ContentItemOpenFromPushColumnDefinition(Class<ContentItem> table) {
        super(table);
    }

    @Override
    public void a() {
        // The column name is a literal, so renaming the ContentItem field leaves it unchanged.
        a(f.INTEGER, "openFromBackgroundPush");
    }
}
