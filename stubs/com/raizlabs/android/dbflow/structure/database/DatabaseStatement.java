// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// a compiled statement; bind positions are 1-based.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    long executeUpdateDelete();

    void execute();

    void close();

    long simpleQueryForLong();

    long executeInsert();

    void bindString(int index, String s);

    void bindStringOrNull(int index, String s);

    void bindNull(int index);

    void bindLong(int index, long aLong);

    void bindNumber(int index, Number number);

    void bindNumberOrNull(int index, Number number);

    void bindDouble(int index, double aDouble);

    void bindBlob(int index, byte[] bytes);

}
