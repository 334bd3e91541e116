// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the UPDATE part of a query.
package com.raizlabs.android.dbflow.sql.language;

public class Update<TModel> {

    private final Class<TModel> table;

    Update(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    /** SET the given columns, e.g. set(Table.column.eq(value)). */
    public Set<TModel> set(SQLOperator... conditions) {
        return new Set<>(this, conditions);
    }
}
