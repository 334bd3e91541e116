// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// a typed column of a table, from which conditions are made (is/eq, in, isNull, ...). Its
// string form is the back-quoted column name.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Arrays;
import java.util.Collection;

public class Property<T> implements IProperty<Property<T>> {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getCursorKey() {
        return QueryBuilder.stripQuotes(columnName);
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String toString() {
        return getQuery();
    }

    /** The value as the column stores it; a type-converted property converts it here. */
    protected Object convertValue(Object value) {
        return value;
    }

    private Operator<T> op(String operation, Object value) {
        return Operator.op(getQuery(), operation, convertValue(value));
    }

    public Operator<T> is(T value) {
        return op("=", value);
    }

    public Operator<T> eq(T value) {
        return op("=", value);
    }

    public Operator<T> isNull() {
        return Operator.op(getQuery(), " IS NULL", Operator.NO_VALUE);
    }

    public Operator<T> in(Collection<T> values) {
        Object[] converted = new Object[values.size()];
        int i = 0;
        for (T value : values) {
            converted[i++] = convertValue(value);
        }
        return Operator.in(getQuery(), Arrays.asList(converted));
    }
}
