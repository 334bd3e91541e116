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
    private final String name;
    private final boolean shouldRunInTransaction;
    private volatile boolean cancelled;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        errorCallback = builder.errorCallback;
        successCallback = builder.successCallback;
        name = builder.name;
        shouldRunInTransaction = builder.shouldRunInTransaction;
    }

    public Error error() {
        return errorCallback;
    }

    public Success success() {
        return successCallback;
    }

    public ITransaction transaction() {
        return transaction;
    }

    public String name() {
        return name;
    }

    /** Queues the transaction on the database's background thread. */
    public void execute() {
        databaseDefinition.enqueueTransaction(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    executeSync();
                }
            }
        });
    }

    /** Drops the transaction if it has not started yet. */
    public void cancel() {
        cancelled = true;
    }

    /** Runs the transaction on this thread, then its callbacks. */
    public void executeSync() {
        try {
            if (shouldRunInTransaction) {
                databaseDefinition.executeTransaction(transaction);
            } else {
                transaction.execute(databaseDefinition.getWritableDatabase());
            }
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

    public Builder newBuilder() {
        return new Builder(transaction, databaseDefinition)
                .error(errorCallback)
                .success(successCallback)
                .name(name)
                .shouldRunInTransaction(shouldRunInTransaction);
    }

    public static final class Builder {

        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Error errorCallback;
        Success successCallback;
        String name;
        boolean shouldRunInTransaction = true;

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

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder shouldRunInTransaction(boolean shouldRunInTransaction) {
            this.shouldRunInTransaction = shouldRunInTransaction;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }

        /** Builds and queues the transaction. */
        public Transaction execute() {
            Transaction transaction = build();
            transaction.execute();
            return transaction;
        }
    }
}
