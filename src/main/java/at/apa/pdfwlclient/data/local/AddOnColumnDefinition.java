/*
 * Adds an INTEGER column named external to the AddOn table, queued by AlterTableMigration in its
 * pre-migrate step before DBFlow alters the table.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.AddOn;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class AddOnColumnDefinition extends AlterTableMigration<AddOn> {

    public AddOnColumnDefinition(Class<AddOn> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "external");
    }
}
