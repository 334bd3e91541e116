// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// where query chains start: select, selectCountOf, update, delete.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** SELECT the given columns; none means all (*). */
    public static Select select(IProperty... properties) {
        return new Select(false, properties);
    }

    /** SELECT COUNT(*), or COUNT of the given columns. */
    public static Select selectCountOf(IProperty... properties) {
        return new Select(true, properties);
    }

    public static <TModel> Update<TModel> update(Class<TModel> table) {
        return new Update<>(table);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <TModel> From<TModel> delete(Class<TModel> table) {
        return delete().from(table);
    }
}
