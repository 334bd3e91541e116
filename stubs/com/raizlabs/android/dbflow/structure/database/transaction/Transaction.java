// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// an ITransaction with its callbacks. execute() queues it on its database's background thread;
// there it runs inside one database transaction (rolled back when it throws), then calls success,
// or error with the failure, on that same thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class Transaction {

    public interface Error {

        void onError(Transaction transaction, Throwable error);
    }

    public interface Success {

        void onSuccess(Transaction transaction);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Error errorCallback;
    private final Success successCallback;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        errorCallback = builder.errorCallback;
        successCallback = builder.successCallback;
    }

    /** Queues the transaction on the database's background thread. */
    public void execute() {
        databaseDefinition.enqueueTransaction(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        });
    }

    /**
     * Runs the transaction on this thread, then its callbacks. A failure without an error callback
     * is thrown on.
     */
    public void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
        } catch (Throwable throwable) {
            if (errorCallback != null) {
                errorCallback.onError(this, throwable);
                return;
            }
            throw new RuntimeException("An exception occurred while executing a transaction", throwable);
        }
        if (successCallback != null) {
            successCallback.onSuccess(this);
        }
    }

    public static final class Builder {

        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Error errorCallback;
        Success successCallback;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder error(Error errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder success(Success successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
