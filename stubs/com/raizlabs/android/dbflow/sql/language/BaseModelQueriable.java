// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// runs a built query on the database of its table. Values are bound as parameters, never
// written into the SQL.
package com.raizlabs.android.dbflow.sql.language;

import android.database.sqlite.SQLiteDoneException;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<TModel> implements ModelQueriable<TModel> {

    private final Class<TModel> table;

    BaseModelQueriable(Class<TModel> table) {
        this.table = table;
    }

    @Override
    public Class<TModel> getTable() {
        return table;
    }

    /** True for a select, false for a delete or update. */
    public abstract boolean isSelect();

    abstract Select getSelect();

    abstract void appendQuery(StringBuilder query, List<Object> args);

    /** The SQL, with a ? for each bound value. */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        appendQuery(query, new ArrayList<>());
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    private DatabaseWrapper writable() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    private DatabaseStatement compile(DatabaseWrapper wrapper, String sql, List<Object> args) {
        DatabaseStatement statement = wrapper.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Number) {
                statement.bindNumber(i + 1, (Number) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) arg);
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
        return statement;
    }

    /** Runs a select and returns its cursor; a delete or update is executed and gives null. */
    @Override
    public FlowCursor query() {
        return query(writable());
    }

    @Override
    public FlowCursor query(DatabaseWrapper wrapper) {
        if (!isSelect()) {
            execute(wrapper);
            return null;
        }
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args);
        if (wrapper instanceof AndroidDatabase) {
            return ((AndroidDatabase) wrapper).rawQueryWithArgs(query.toString(), args.toArray());
        }
        String[] textArgs = new String[args.size()];
        for (int i = 0; i < textArgs.length; i++) {
            textArgs[i] = args.get(i) == null ? null : args.get(i).toString();
        }
        return wrapper.rawQuery(query.toString(), textArgs);
    }

    @Override
    public List<TModel> queryList() {
        return queryList(writable());
    }

    @Override
    public List<TModel> queryList(DatabaseWrapper wrapper) {
        return queryResults(wrapper).toList();
    }

    /** The first row as a model, or null when there is none. */
    @Override
    public TModel querySingle() {
        return querySingle(writable());
    }

    @Override
    public TModel querySingle(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            InstanceAdapter<TModel> adapter = FlowManager.getInstanceAdapter(table);
            TModel model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    @Override
    public CursorResult<TModel> queryResults() {
        return queryResults(writable());
    }

    @Override
    public CursorResult<TModel> queryResults(DatabaseWrapper wrapper) {
        return new CursorResult<>(table, query(wrapper));
    }

    /**
     * For a select, the number it yields (COUNT(...)) or else the number of its rows; for a delete
     * or update, the number of rows changed.
     */
    public long count() {
        return count(writable());
    }

    public long count(DatabaseWrapper wrapper) {
        if (!isSelect()) {
            return executeUpdateDelete(wrapper);
        }
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args);
        String sql = getSelect().isValueQuery() ? query.toString() : "SELECT COUNT(*) FROM (" + query + ")";
        DatabaseStatement statement = compile(wrapper, sql, args);
        try {
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException noRow) {
            return 0;
        } finally {
            statement.close();
        }
    }

    /** True when the select finds a row (for a count, a count above 0). */
    public boolean hasData() {
        return hasData(writable());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs the statement; a select is run and its result dropped. */
    @Override
    public void execute() {
        execute(writable());
    }

    @Override
    public void execute(DatabaseWrapper wrapper) {
        if (isSelect()) {
            FlowCursor cursor = query(wrapper);
            if (cursor != null) {
                cursor.close();
            }
        } else {
            executeUpdateDelete(wrapper);
        }
    }

    /** Runs a delete or update and returns the number of rows it changed. */
    public long executeUpdateDelete() {
        return executeUpdateDelete(writable());
    }

    public long executeUpdateDelete(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args);
        DatabaseStatement statement = compile(wrapper, query.toString(), args);
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** The same query, run on the database's transaction thread. */
    @Override
    public AsyncQuery<TModel> async() {
        return new AsyncQuery<>(this);
    }
}
