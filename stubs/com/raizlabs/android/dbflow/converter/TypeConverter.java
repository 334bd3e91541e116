// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// converts a model value to the value stored in its column and back.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
