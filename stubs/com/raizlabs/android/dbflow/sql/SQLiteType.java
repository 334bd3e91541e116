// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the SQLite column types a migration may add; the name is the SQL keyword.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
