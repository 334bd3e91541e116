// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// the WHERE, GROUP BY, ORDER BY and LIMIT of a select, delete or update. Conditions join in the
// order added (where's with AND, then and/or), without added parentheses.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> extends BaseModelQueriable<TModel> {

    private final BaseModelQueriable<TModel> whereBase;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();
    private final List<String> groupBy = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    /**
     * Nothing here sets offset, so it stays -1 and OFFSET is never written; DBFlow's Where has
     * offset(int) for this.
     */
    private int offset = -1;

    Where(BaseModelQueriable<TModel> whereBase, SQLOperator... conditions) {
        super(whereBase.getTable());
        this.whereBase = whereBase;
        operatorGroup.andAll(conditions);
    }

    public Where<TModel> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<TModel> or(SQLOperator condition) {
        operatorGroup.or(condition);
        return this;
    }

    public Where<TModel> andAll(SQLOperator... conditions) {
        operatorGroup.andAll(conditions);
        return this;
    }

    public Where<TModel> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property.getQuery());
        }
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<TModel> limit(int count) {
        this.limit = count;
        return this;
    }

    @Override
    public boolean isSelect() {
        return whereBase.isSelect();
    }

    @Override
    Select getSelect() {
        return whereBase.getSelect();
    }

    @Override
    void appendQuery(StringBuilder query, List<Object> args) {
        whereBase.appendQuery(query, args);
        if (!operatorGroup.isEmpty()) {
            query.append(" WHERE ");
            operatorGroup.appendConditionToQuery(query, args);
        }
        if (!groupBy.isEmpty()) {
            query.append(" GROUP BY ").append(join(groupBy));
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ").append(join(orderBy));
        }
        if (limit > -1) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset > -1) {
            query.append(" OFFSET ").append(offset);
        }
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
