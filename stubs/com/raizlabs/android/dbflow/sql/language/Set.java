// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// UPDATE table SET column=?,... of an update query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Arrays;
import java.util.List;

public class Set<TModel> extends BaseModelQueriable<TModel> {

    private final List<SQLOperator> conditions;

    Set(Update<TModel> update, SQLOperator... conditions) {
        super(update.getTable());
        this.conditions = Arrays.asList(conditions);
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    Select getSelect() {
        return null;
    }

    @Override
    void appendQuery(StringBuilder query, List<Object> args) {
        query.append("UPDATE ").append(FlowManager.getTableName(getTable())).append(" SET ");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(',');
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
    }
}
