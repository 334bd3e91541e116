package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class ContentItemSizeColumnDefinition extends AlterTableMigration<LoadableItem> {

    public ContentItemSizeColumnDefinition(Class<LoadableItem> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // Adds two columns named by string literals. Renaming LoadableItem fields does not rename
        // them.
        addColumn(SQLiteType.REAL, "width");
        addColumn(SQLiteType.REAL, "height");
    }
}
