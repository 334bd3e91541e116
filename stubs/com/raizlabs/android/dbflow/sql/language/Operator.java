// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// a condition on one column, e.g. `id`=? with its value. Values are bound as parameters:
// booleans as 1/0, enums by name, other types through the type converter registered for them.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Operator<T> implements SQLOperator {

    static final Object NO_VALUE_MARK = new Object();

    /** Marks an operator that takes no value (IS NULL). */
    public static final Object NO_VALUE = NO_VALUE_MARK;

    public static <T> Operator<T> op(String columnQuery, String operation, Object value) {
        return new Operator<>(columnQuery, operation, value, null);
    }

    public static <T> Operator<T> in(String columnQuery, Collection<?> values) {
        return new Operator<>(columnQuery, " IN ", null, values);
    }

    private final String columnQuery;
    private final String operation;
    private final Object value;
    private final Collection<?> inValues;

    private Operator(String columnQuery, String operation, Object value, Collection<?> inValues) {
        this.columnQuery = columnQuery;
        this.operation = operation;
        this.value = value;
        this.inValues = inValues;
    }

    public String columnName() {
        return columnQuery;
    }

    public String operation() {
        return operation;
    }

    public Object value() {
        return value;
    }

    /**
     * Values go into the SQL as ? placeholders and are added to args, unlike DBFlow, whose
     * Operator writes each value into the query text itself, escaped.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnQuery).append(operation);
        if (inValues != null) {
            query.append('(');
            boolean first = true;
            for (Object inValue : inValues) {
                if (!first) {
                    query.append(',');
                }
                first = false;
                query.append('?');
                args.add(toDatabaseValue(inValue));
            }
            query.append(')');
        } else if (value != NO_VALUE_MARK) {
            query.append('?');
            args.add(toDatabaseValue(value));
        }
    }

    /** The value as it is bound: null, a Long, Double, String or byte[]. */
    @SuppressWarnings("unchecked")
    public static Object toDatabaseValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            return toDatabaseValue(converter.getDBValue(value));
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value.toString();
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        java.util.ArrayList<Object> args = new java.util.ArrayList<>();
        appendConditionToQuery(query, args);
        return query + " " + args;
    }
}
