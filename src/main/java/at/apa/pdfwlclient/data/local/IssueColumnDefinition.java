/*
 * Adds two REAL columns, width and height, to the Issue table in DBFlow's pre-migrate step. The
 * names are literals, so renaming Issue fields leaves them unchanged.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class IssueColumnDefinition extends AlterTableMigration<Issue> {

    public IssueColumnDefinition(Class<Issue> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.REAL, "width");
        addColumn(SQLiteType.REAL, "height");
    }
}
