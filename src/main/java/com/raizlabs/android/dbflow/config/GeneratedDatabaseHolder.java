package com.raizlabs.android.dbflow.config;

import at.apa.pdfwlclient.data.local.Placeholder_Database;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The holder DBFlow's processor generates for the app and FlowManager.init loads by name: the type
 * converters the table adapters ask for, and the app's database.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        typeConverters.put(Date.class, new DateConverter());
        new Placeholder_Database(this);
    }
}
