// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// opens a database definition's file. On create it runs each table's creation query; on upgrade
// it creates tables new to this version, then runs the migrations registered for each version
// above the old one, in version order, each version in one transaction.
package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Opens the definition's database file, or an in-memory one when no file name is passed. Creation
 * runs only the table creation queries, and upgrade runs them again before the migrations.
 */
public class FlowSQLiteOpenHelper extends SQLiteOpenHelper {

    private final DatabaseDefinition databaseDefinition;

    public FlowSQLiteOpenHelper(Context context, DatabaseDefinition databaseDefinition) {
        super(context, databaseDefinition.isInMemory() ? null : databaseDefinition.getDatabaseFileName(),
                null, databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (databaseDefinition.isForeignKeysSupported()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Unlike DBFlow's helper, creation here neither runs the migrations up to the current
        // version nor creates views.
        executeTableCreations(AndroidDatabase.from(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AndroidDatabase database = AndroidDatabase.from(db);
        executeTableCreations(database);
        executeMigrations(database, oldVersion, newVersion);
    }

    private void executeTableCreations(DatabaseWrapper database) {
        database.beginTransaction();
        try {
            for (ModelAdapter<?> adapter : databaseDefinition.getModelAdapters()) {
                database.execSQL(adapter.getCreationQuery());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only the registered Migration objects run here; DBFlow also runs the SQL migration scripts
     * it finds in the app's assets.
     */
    private void executeMigrations(DatabaseWrapper database, int oldVersion, int newVersion) {
        Map<Integer, List<Migration>> migrationMap = databaseDefinition.getMigrations();
        List<Integer> versions = new ArrayList<>(migrationMap.keySet());
        Collections.sort(versions);
        for (int version : versions) {
            if (version <= oldVersion || version > newVersion) {
                continue;
            }
            database.beginTransaction();
            try {
                for (Migration migration : migrationMap.get(version)) {
                    migration.onPreMigrate();
                    migration.migrate(database);
                    migration.onPostMigrate();
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
