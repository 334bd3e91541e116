// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// reads models of one table: filling a model from a cursor row, the primary-key clause, exists
// and load (refill a model from its stored row).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class RetrievalAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    public RetrievalAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public boolean exists(TModel model) {
        return exists(model, databaseDefinition.getWritableDatabase());
    }

    /** Refills the model from the row stored under its primary key; no row leaves it unchanged. */
    public void load(TModel model) {
        load(model, databaseDefinition.getWritableDatabase());
    }

    public void load(TModel model, DatabaseWrapper wrapper) {
        FlowCursor cursor = SQLite.select().from(getModelClass()).where(getPrimaryConditionClause(model)).query(wrapper);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                loadFromCursor(cursor, model);
            }
        } finally {
            cursor.close();
        }
    }
}
