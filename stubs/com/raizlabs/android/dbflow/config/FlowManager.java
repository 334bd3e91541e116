// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the entry point. init loads the app's com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder
// by reflection and answers the lookups by model class or database class from it.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlowManager {

    static final String DEFAULT_DATABASE_HOLDER_CLASSNAME = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;
    private static final List<DatabaseHolder> holders = new CopyOnWriteArrayList<>();

    /**
     * Loads the database holders. Called again (as each new Application does under test), it first
     * closes the databases of the earlier call.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (config != null) {
            destroy();
        }
        config = flowConfig;
        try {
            holders.add((DatabaseHolder) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + DEFAULT_DATABASE_HOLDER_CLASSNAME, e);
        }
    }

    /** Closes every database and forgets the configuration. */
    public static synchronized void destroy() {
        for (DatabaseHolder holder : holders) {
            for (DatabaseDefinition databaseDefinition : holder.getDatabaseDefinitions()) {
                databaseDefinition.close();
            }
            holder.reset();
        }
        holders.clear();
        config = null;
    }

    public static FlowConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) was not called");
        }
        return config;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    /** The database declared by this class (the class the app's definition names). */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        getConfig();
        for (DatabaseHolder holder : holders) {
            DatabaseDefinition databaseDefinition = holder.getDatabase(databaseClass);
            if (databaseDefinition != null) {
                return databaseDefinition;
            }
        }
        throw new IllegalArgumentException("Database " + databaseClass.getName() + " is not registered");
    }

    /** The database holding the table of this model class. */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        getConfig();
        for (DatabaseHolder holder : holders) {
            DatabaseDefinition databaseDefinition = holder.getDatabaseForTable(table);
            if (databaseDefinition != null) {
                return databaseDefinition;
            }
        }
        throw new IllegalArgumentException("Model " + table.getName() + " has no table in any registered database");
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    /** The back-quoted table name of this model class. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static <T> InstanceAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getModelAdapter(modelClass);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("Model " + modelClass.getName() + " has no adapter");
        }
        return adapter;
    }

    public static TypeConverter getTypeConverterForClass(Class<?> objectClass) {
        for (DatabaseHolder holder : holders) {
            TypeConverter converter = holder.getTypeConverterForClass(objectClass);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }
}
