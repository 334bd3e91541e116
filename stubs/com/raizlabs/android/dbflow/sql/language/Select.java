// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final boolean countOf;
    private final IProperty[] properties;

    Select(boolean countOf, IProperty... properties) {
        this.countOf = countOf;
        this.properties = properties == null ? new IProperty[0] : properties;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    /** True when the query yields one number: COUNT(...), or only functions as columns. */
    boolean isValueQuery() {
        if (countOf) {
            return true;
        }
        if (properties.length == 0) {
            return false;
        }
        for (IProperty property : properties) {
            if (!(property instanceof Method)) {
                return false;
            }
        }
        return true;
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        if (countOf) {
            query.append("COUNT(");
        }
        if (properties.length == 0) {
            query.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                query.append(',');
            }
            query.append(properties[i].getQuery());
        }
        if (countOf) {
            query.append(')');
        }
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
