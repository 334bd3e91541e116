// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the DELETE part of a query.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    public String getQuery() {
        return "DELETE";
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
