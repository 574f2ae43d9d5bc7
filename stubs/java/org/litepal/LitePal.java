// Stand-in for LitePal (org.litepal:core), the ORM the app keeps its local user row in: a small working
// replacement on Android's SQLite with only the calls the app makes.
package org.litepal;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    /**
     * Opens (or creates) litepal.db in the app's databases folder. Tables are made on first use.
     */
    public static void initialize(Context context) {
        // Unlike LitePal, which reads the database name, version and mapped classes from
        // assets/litepal.xml, this stub ignores that file and always uses litepal.db.
        LitePalDB.open(context);
    }

    /**
     * Rows of modelClass's table; all of them when no id is given, else those with these ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return LitePalDB.query(modelClass, null, null, null);
        }
        StringBuilder clause = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clause.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        clause.append(")");
        return LitePalDB.query(modelClass, clause.toString(), args, null);
    }

    /**
     * conditions: the where clause with ? placeholders first, then one value per placeholder.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return LitePalDB.database(modelClass).delete(LitePalDB.tableName(modelClass), clause, args);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalDB.database(modelClass).delete(LitePalDB.tableName(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }
}
