// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// one condition (or group of conditions) of a WHERE or SET clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends the SQL, with a ? per value, and adds the values to args in the same order. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
