/*
 * Adds the markedForDeletion column, typed INTEGER, to the Issue table with a raw ALTER TABLE,
 * taking the table and column names from DBFlow's generated metadata.
 */
package at.apa.pdfwlclient.data.local;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import timber.log.Timber;
public class IssueMarkedForDeletionMigration extends BaseMigration{

    @Override
    public void migrate(@NonNull DatabaseWrapper database) {
        // An ALTER failing because the column already exists is reported and swallowed,
        // so the upgrade continues.
        try {
            database.execSQL("ALTER TABLE " + FlowManager.getTableName(Issue.class)
                    + " ADD COLUMN " + Issue_Table.markedForDeletion + SQLiteType.INTEGER + ";");
        } catch (SQLiteException e) {
            String message = e.getMessage();
            // A null message or any other SQLite error is rethrown out of migrate; only the
            // duplicate-column case is tolerated, so the step also works on a table that already
            // has the column.
            if (message == null || !message.contains("duplicate column name")) {
                throw e;
            }
            Timber.w(e, "There was an error while ALTER TABLE issue (add markedForDeletion):");
        }
    }

}
