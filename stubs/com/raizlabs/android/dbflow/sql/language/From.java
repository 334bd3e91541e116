// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// SELECT ... FROM table or DELETE FROM table; runs as it is or is narrowed with where, groupBy,
// orderBy and limit.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<TModel> extends BaseModelQueriable<TModel> {

    private final Object queryBase;

    From(Object queryBase, Class<TModel> table) {
        super(table);
        this.queryBase = queryBase;
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<TModel> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<TModel> limit(int count) {
        return where().limit(count);
    }

    @Override
    public boolean isSelect() {
        return queryBase instanceof Select;
    }

    @Override
    Select getSelect() {
        return isSelect() ? (Select) queryBase : null;
    }

    @Override
    void appendQuery(StringBuilder query, List<Object> args) {
        query.append(queryBase.toString()).append(" FROM ").append(FlowManager.getTableName(getTable()));
    }
}
