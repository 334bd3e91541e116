// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// DatabaseWrapper over android.database.sqlite.SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Wraps an SQLiteDatabase as a DatabaseWrapper and passes each call straight through; unlike
 * DBFlow's class, it has no query, insert, update or delete helpers.
 */
public class AndroidDatabase implements DatabaseWrapper {

    public static AndroidDatabase from(SQLiteDatabase database) {
        return new AndroidDatabase(database);
    }

    private final SQLiteDatabase database;

    AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return AndroidDatabaseStatement.from(database.compileStatement(rawQuery), database);
    }

    @Override
    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return FlowCursor.from(database.rawQuery(query, selectionArgs));
    }

    /**
     * Runs a query with each argument bound by its type (Long or Integer as integer, Double or
     * Float as real, byte[] as blob, null as NULL, anything else as text).
     */
    public FlowCursor rawQueryWithArgs(String query, final Object[] args) {
        Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery sqLiteQuery) {
                for (int i = 0; args != null && i < args.length; i++) {
                    Object arg = args[i];
                    if (arg == null) {
                        sqLiteQuery.bindNull(i + 1);
                    } else if (arg instanceof Double || arg instanceof Float) {
                        sqLiteQuery.bindDouble(i + 1, ((Number) arg).doubleValue());
                    } else if (arg instanceof Number) {
                        sqLiteQuery.bindLong(i + 1, ((Number) arg).longValue());
                    } else if (arg instanceof byte[]) {
                        sqLiteQuery.bindBlob(i + 1, (byte[]) arg);
                    } else {
                        sqLiteQuery.bindString(i + 1, arg.toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, sqLiteQuery);
            }
        }, query, null, null);
        return FlowCursor.from(cursor);
    }
}
