// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// a column (or a column expression) as it appears in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty<P extends IProperty> {

    /** The SQL text: the back-quoted column name, or the expression. */
    String getQuery();

    /** The name of the column in a cursor. */
    String getCursorKey();

    /** The model class whose table holds the column; null for expressions. */
    Class<?> getTable();
}
