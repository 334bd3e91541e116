// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// an SQL function over columns, used as a selected column, e.g. COUNT(`id`).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public class Method extends Property {

    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    private final String query;

    public Method(String methodName, IProperty... properties) {
        super(null, methodName);
        StringBuilder builder = new StringBuilder(methodName).append('(');
        if (properties.length == 0) {
            builder.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(properties[i].getQuery());
        }
        query = builder.append(')').toString();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String getCursorKey() {
        return query;
    }
}
