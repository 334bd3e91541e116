// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// conditions joined by AND / OR in the order added, with no precedence of its own: SQL's (AND
// before OR) applies. Nested in another clause, a group is put in parentheses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(SQLOperator... condition) {
        return new OperatorGroup().andAll(condition);
    }

    public static OperatorGroup nonGroupingClause() {
        return new OperatorGroup().setUseParenthesis(false);
    }

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private boolean useParenthesis = true;

    public OperatorGroup setUseParenthesis(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
        return this;
    }

    private OperatorGroup operator(String separator, SQLOperator sqlOperator) {
        if (sqlOperator != null) {
            conditions.add(sqlOperator);
            separators.add(separator);
        }
        return this;
    }

    public OperatorGroup and(SQLOperator sqlOperator) {
        return operator("AND", sqlOperator);
    }

    public OperatorGroup or(SQLOperator sqlOperator) {
        return operator("OR", sqlOperator);
    }

    public OperatorGroup andAll(SQLOperator... sqlOperators) {
        return andAll(Arrays.asList(sqlOperators));
    }

    public OperatorGroup andAll(Collection<? extends SQLOperator> sqlOperators) {
        for (SQLOperator sqlOperator : sqlOperators) {
            and(sqlOperator);
        }
        return this;
    }

    /** True when no condition renders any SQL. */
    public boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!(condition instanceof OperatorGroup) || !((OperatorGroup) condition).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (isEmpty()) {
            return;
        }
        if (useParenthesis) {
            query.append('(');
        }
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            first = false;
            condition.appendConditionToQuery(query, args);
        }
        if (useParenthesis) {
            query.append(')');
        }
    }
}
