// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// back-quoting of SQL names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Wraps the name in back quotes. */
    public static String quote(String name) {
        return "`" + name.replace(".", "`.`") + "`";
    }

    public static boolean isQuoted(String name) {
        return name != null && (name.equals("*") || (name.length() > 1 && name.startsWith("`") && name.endsWith("`")));
    }

    /** Returns the name back-quoted, unless it is quoted already (or is null). */
    public static String quoteIfNeeded(String name) {
        if (name != null && !isQuoted(name)) {
            return quote(name);
        }
        return name;
    }

    /** Drops one pair of surrounding back quotes. */
    public static String stripQuotes(String name) {
        if (name != null && name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
