// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the models of a select's rows, read from its cursor (which is then closed).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CursorResult<TModel> implements Iterable<TModel> {

    private final List<TModel> models = new ArrayList<>();

    public CursorResult(Class<TModel> modelClass, FlowCursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            InstanceAdapter<TModel> adapter = FlowManager.getInstanceAdapter(modelClass);
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
    }

    /** A new list of all the models. */
    public List<TModel> toList() {
        return new ArrayList<>(models);
    }

    @Override
    public Iterator<TModel> iterator() {
        return toList().iterator();
    }
}
