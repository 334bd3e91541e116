// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// one database. The app's definition subclass names it, gives its version, and in its
// constructor registers each table adapter (addModelAdapter) and each migration (addMigration).
// The file is opened on first use through FlowSQLiteOpenHelper; transactions queued with
// beginTransactionAsync run one after another on a background thread.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DatabaseDefinition {

    private final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private FlowSQLiteOpenHelper openHelper;
    private ExecutorService transactionQueue;

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrationMap.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrationMap.put(version, list);
        }
        list.add(migration);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    public boolean isInMemory() {
        return false;
    }

    public String getDatabaseExtensionName() {
        return ".db";
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + getDatabaseExtensionName();
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrationMap;
    }

    public synchronized FlowSQLiteOpenHelper getHelper() {
        if (openHelper == null) {
            openHelper = new FlowSQLiteOpenHelper(FlowManager.getContext(), this);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return AndroidDatabase.from(getHelper().getWritableDatabase());
    }

    /** A transaction to configure (error, success) and then run on the queue with execute(). */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Runs the transaction now, on this thread, inside one database transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Queues the transaction; queued transactions run one at a time in order. */
    public synchronized void enqueueTransaction(Runnable transactionRun) {
        if (transactionQueue == null) {
            transactionQueue = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
                thread.setDaemon(true);
                return thread;
            });
        }
        transactionQueue.execute(transactionRun);
    }

    /** Closes the database file and stops the transaction queue; the next use opens it again. */
    public synchronized void close() {
        if (transactionQueue != null) {
            transactionQueue.shutdown();
            transactionQueue = null;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }
}
