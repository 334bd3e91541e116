// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the base of the app's *_Table adapters. The subclass gives the table's SQL (creation, insert,
// update and delete statements with their placeholders) and binds a model's values to them;
// this class runs them as compiled statements. save updates the stored row and inserts when no
// row was updated; insert with a key already stored fails with the constraint error SQLite
// gives.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

public abstract class ModelAdapter<TModel> extends InstanceAdapter<TModel> {

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /** The back-quoted table name. */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract IProperty[] getAllColumnProperties();

    /** The column's property, by plain or back-quoted name. */
    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    /** Binds the values of getInsertStatementQuery, each position shifted by start. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    /** INSERT INTO the table, all columns, one placeholder each. */
    protected abstract String getCompiledStatementQuery();

    protected String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    protected abstract String getUpdateStatementQuery();

    protected abstract String getDeleteStatementQuery();

    /** Takes the row id an insert gave; tables without an auto-increment key ignore it. */
    public void updateAutoIncrement(TModel model, Number id) {
    }

    public DatabaseStatement getInsertStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getInsertStatementQuery());
    }

    public DatabaseStatement getUpdateStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getUpdateStatementQuery());
    }

    public DatabaseStatement getDeleteStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getDeleteStatementQuery());
    }

    private DatabaseWrapper writable() {
        return getDatabaseDefinition().getWritableDatabase();
    }

    public boolean save(TModel model) {
        return save(model, writable());
    }

    public boolean save(TModel model, DatabaseWrapper wrapper) {
        boolean exists = exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > -1;
        }
        return exists;
    }

    /** Returns the new row id, or -1 when nothing was inserted. */
    public long insert(TModel model) {
        return insert(model, writable());
    }

    public long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = getInsertStatement(wrapper);
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /** True when a row was updated. */
    public boolean update(TModel model) {
        return update(model, writable());
    }

    public boolean update(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = getUpdateStatement(wrapper);
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** True when a row was deleted. */
    public boolean delete(TModel model) {
        return delete(model, writable());
    }

    public boolean delete(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = getDeleteStatement(wrapper);
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public void saveAll(Collection<TModel> models) {
        saveAll(models, writable());
    }

    public void saveAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            save(model, wrapper);
        }
    }

    public void insertAll(Collection<TModel> models) {
        insertAll(models, writable());
    }

    public void insertAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            insert(model, wrapper);
        }
    }

    public void updateAll(Collection<TModel> models) {
        updateAll(models, writable());
    }

    public void updateAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            update(model, wrapper);
        }
    }

    public void deleteAll(Collection<TModel> models) {
        deleteAll(models, writable());
    }

    public void deleteAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            delete(model, wrapper);
        }
    }
}
