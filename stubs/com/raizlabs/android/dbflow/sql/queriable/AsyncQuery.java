// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// runs a query as a transaction on its database's background thread: a select hands its result
// to the query result callback; a delete or update is executed. Then success (or error) is
// called.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/**
 * This stub has only the cursor-result callback, while DBFlow's AsyncQuery also has list-result
 * and single-result callbacks.
 */
public class AsyncQuery<TModel> {

    private final ModelQueriable<TModel> modelQueriable;
    private QueryTransaction.QueryResultCallback<TModel> queryResultCallback;
    private Transaction.Success successCallback;
    private Transaction.Error errorCallback;

    public AsyncQuery(ModelQueriable<TModel> modelQueriable) {
        this.modelQueriable = modelQueriable;
    }

    public AsyncQuery<TModel> queryResultCallback(QueryTransaction.QueryResultCallback<TModel> queryResultCallback) {
        this.queryResultCallback = queryResultCallback;
        return this;
    }

    public AsyncQuery<TModel> success(Transaction.Success success) {
        this.successCallback = success;
        return this;
    }

    public AsyncQuery<TModel> error(Transaction.Error error) {
        this.errorCallback = error;
        return this;
    }

    public void execute() {
        ITransaction transaction;
        boolean select = !(modelQueriable instanceof BaseModelQueriable)
                || ((BaseModelQueriable<TModel>) modelQueriable).isSelect();
        if (select) {
            transaction = new QueryTransaction.Builder<>(modelQueriable).queryResult(queryResultCallback).build();
        } else {
            transaction = new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    modelQueriable.execute(databaseWrapper);
                }
            };
        }
        FlowManager.getDatabaseForTable(modelQueriable.getTable())
                .beginTransactionAsync(transaction)
                .error(errorCallback)
                .success(successCallback)
                .build()
                .execute();
    }
}
