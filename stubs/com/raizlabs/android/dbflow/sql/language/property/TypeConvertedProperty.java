// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// a column whose model type V is stored as T through a TypeConverter; values in conditions are
// converted before they are bound.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /** Gives the converter for the column, looked up when a value must be converted. */
    public interface TypeConverterGetter {

        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object convertValue(Object value) {
        if (convertToDB && value != null) {
            TypeConverter converter = getter.getTypeConverter(getTable());
            if (converter != null) {
                return converter.getDBValue(value);
            }
        }
        return value;
    }
}
