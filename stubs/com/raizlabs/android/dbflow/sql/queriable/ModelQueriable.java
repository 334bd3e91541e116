// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// a query on one table whose rows come back as models.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

public interface ModelQueriable<TModel> {

    Class<TModel> getTable();

    FlowCursor query();

    FlowCursor query(DatabaseWrapper wrapper);

    List<TModel> queryList();

    List<TModel> queryList(DatabaseWrapper wrapper);

    TModel querySingle();

    TModel querySingle(DatabaseWrapper wrapper);

    CursorResult<TModel> queryResults();

    CursorResult<TModel> queryResults(DatabaseWrapper wrapper);

    void execute();

    void execute(DatabaseWrapper wrapper);

    AsyncQuery<TModel> async();
}
