// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// runs a select and hands its result to the callback.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Runs its query on the given database and hands the cursor result to the callback.
 */
public class QueryTransaction<TResult> implements ITransaction {

    public interface QueryResultCallback<TResult> {

        void onQueryResult(QueryTransaction<TResult> transaction, CursorResult<TResult> tResult);
    }

    final ModelQueriable<TResult> modelQueriable;
    final QueryResultCallback<TResult> queryResultCallback;

    QueryTransaction(Builder<TResult> builder) {
        modelQueriable = builder.modelQueriable;
        queryResultCallback = builder.queryResultCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        CursorResult<TResult> cursorResult = modelQueriable.queryResults(databaseWrapper);
        // The callback runs on the transaction's thread here, whereas DBFlow by default posts
        // result callbacks to the main thread.
        if (queryResultCallback != null) {
            queryResultCallback.onQueryResult(this, cursorResult);
        }
    }

    public static final class Builder<TResult> {

        final ModelQueriable<TResult> modelQueriable;
        QueryResultCallback<TResult> queryResultCallback;

        public Builder(ModelQueriable<TResult> modelQueriable) {
            this.modelQueriable = modelQueriable;
        }

        public Builder<TResult> queryResult(QueryResultCallback<TResult> queryResultCallback) {
            this.queryResultCallback = queryResultCallback;
            return this;
        }

        public QueryTransaction<TResult> build() {
            return new QueryTransaction<>(this);
        }
    }
}
