// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// stores a Date as its milliseconds in an INTEGER column; null stays null both ways.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
