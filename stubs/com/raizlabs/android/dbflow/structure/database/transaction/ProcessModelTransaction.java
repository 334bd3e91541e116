// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// hands each of a list of models in turn to a ProcessModel (e.g. one that saves it), telling the
// listener after each one.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Runs a ProcessModel on each queued model in list order and reports the index and total after
 * each one.
 */
public class ProcessModelTransaction<TModel> implements ITransaction {

    public interface ProcessModel<TModel> {

        void processModel(TModel model, DatabaseWrapper wrapper);
    }

    public interface OnModelProcessListener<TModel> {

        void onModelProcessed(long current, long total, TModel modifiedModel);
    }

    final OnModelProcessListener<TModel> processListener;
    final List<TModel> models;
    final ProcessModel<TModel> processModel;

    ProcessModelTransaction(Builder<TModel> builder) {
        processListener = builder.processListener;
        models = builder.models;
        processModel = builder.processModel;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        final int size = models.size();
        for (int i = 0; i < size; i++) {
            final TModel model = models.get(i);
            processModel.processModel(model, databaseWrapper);
            // The listener is called on the transaction's own thread here, while DBFlow by default
            // posts it to the main thread unless told to call it on the same thread.
            if (processListener != null) {
                processListener.onModelProcessed(i, size, model);
            }
        }
    }

    public static final class Builder<TModel> {

        private final ProcessModel<TModel> processModel;
        OnModelProcessListener<TModel> processListener;
        private final List<TModel> models = new ArrayList<>();

        public Builder(ProcessModel<TModel> processModel) {
            this.processModel = processModel;
        }

        public Builder(Collection<TModel> models, ProcessModel<TModel> processModel) {
            this.processModel = processModel;
            this.models.addAll(models);
        }

        public Builder<TModel> add(TModel model) {
            models.add(model);
            return this;
        }

        @SafeVarargs
        public final Builder<TModel> addAll(TModel... models) {
            this.models.addAll(Arrays.asList(models));
            return this;
        }

        public Builder<TModel> addAll(Collection<? extends TModel> models) {
            if (models != null) {
                this.models.addAll(models);
            }
            return this;
        }

        public Builder<TModel> processListener(OnModelProcessListener<TModel> processListener) {
            this.processListener = processListener;
            return this;
        }

        public ProcessModelTransaction<TModel> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
