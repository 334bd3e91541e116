package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class ContentItemOpenFromPushColumnDefinition extends AlterTableMigration<LoadableItem> {

    public ContentItemOpenFromPushColumnDefinition(Class<LoadableItem> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // The column name is a literal, so renaming the LoadableItem field leaves it unchanged.
        addColumn(SQLiteType.INTEGER, "openFromBackgroundPush");
    }
}
