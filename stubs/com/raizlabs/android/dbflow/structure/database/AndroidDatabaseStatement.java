// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// DatabaseStatement over android.database.sqlite.SQLiteStatement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Passes each bind and execute call straight to one compiled SQLiteStatement.
 */
public class AndroidDatabaseStatement implements DatabaseStatement {

    public static AndroidDatabaseStatement from(SQLiteStatement statement, SQLiteDatabase database) {
        return new AndroidDatabaseStatement(statement, database);
    }

    private final SQLiteStatement statement;
    private final SQLiteDatabase database;

    AndroidDatabaseStatement(SQLiteStatement statement, SQLiteDatabase database) {
        this.statement = statement;
        this.database = database;
    }

    public SQLiteStatement getStatement() {
        return statement;
    }

    @Override
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void bindString(int index, String s) {
        statement.bindString(index, s);
    }

    @Override
    public void bindStringOrNull(int index, String s) {
        if (s != null) {
            statement.bindString(index, s);
        } else {
            statement.bindNull(index);
        }
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long aLong) {
        statement.bindLong(index, aLong);
    }

    @Override
    public void bindNumber(int index, Number number) {
        bindNumberOrNull(index, number);
    }

    /**
     * Floats and Doubles bind as reals in this stub, while DBFlow's base statement binds every
     * non-null Number through longValue, so 2.5 would be stored there as 2.
     */
    @Override
    public void bindNumberOrNull(int index, Number number) {
        if (number == null) {
            statement.bindNull(index);
        } else if (number instanceof Double || number instanceof Float) {
            statement.bindDouble(index, number.doubleValue());
        } else {
            statement.bindLong(index, number.longValue());
        }
    }

    @Override
    public void bindDouble(int index, double aDouble) {
        statement.bindDouble(index, aDouble);
    }

    @Override
    public void bindBlob(int index, byte[] bytes) {
        statement.bindBlob(index, bytes);
    }
}
