package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.ContentItem;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class ContentItemSizeColumnDefinition extends AlterTableMigration<ContentItem> {

    public ContentItemSizeColumnDefinition(Class<ContentItem> table) {
        super(table);
    }

    @Override
    public void a() {
        // Adds two columns named by string literals. Renaming ContentItem fields does not rename
        // them.
        a(SQLiteType.REAL, "width");
        a(SQLiteType.REAL, "height");
    }
}
