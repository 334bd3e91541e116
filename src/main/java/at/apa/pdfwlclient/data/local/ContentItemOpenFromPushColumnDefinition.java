package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.ContentItem;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class ContentItemOpenFromPushColumnDefinition extends AlterTableMigration<ContentItem> {

    public ContentItemOpenFromPushColumnDefinition(Class<ContentItem> table) {
        super(table);
    }

    @Override
    public void a() {
        // The column name is a literal, so renaming the ContentItem field leaves it unchanged.
        a(SQLiteType.INTEGER, "openFromBackgroundPush");
    }
}
