// Part of the stand-in for LitePal (org.litepal:core): the SQLite file, and the tables and columns taken
// from each entity class's fields by reflection. The entity's own "id" field is the row id.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LitePal's own org.litepal.LitePalDB is a database description (name, version, classes) passed to
 * LitePal.use; this stub's class is instead its SQLite and reflection layer, with static methods
 * only.
 */
public final class LitePalDB {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteOpenHelper helper;
    /** Tables already created (or widened) in the current database. */
    private static final Set<String> readyTables = new HashSet<>();

    private LitePalDB() {
    }

    static synchronized void open(Context context) {
        if (helper != null) {
            helper.close();
        }
        readyTables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * The database, with modelClass's table created on first use and any column of a field added
     * since then appended.
     */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(modelClass);
        // LitePal builds and changes tables from litepal.xml only when its version is raised; this
        // stub needs no version change, but it only creates a missing table and adds missing
        // columns, never dropping or retyping one.
        if (!readyTables.contains(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
                }
            }
            readyTables.add(table);
        }
        return db;
    }

    /**
     * Rows of modelClass's table as new instances (made with the class's no-argument constructor).
     */
    public static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String orderBy) {
        SQLiteDatabase db = database(modelClass);
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Field idField = idField(modelClass);
        try (Cursor cursor = db.query(tableName(modelClass), null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T entity = newInstance(modelClass);
                for (Field field : fields) {
                    read(cursor, cursor.getColumnIndexOrThrow(field.getName()), entity, field);
                }
                if (idField != null) {
                    read(cursor, cursor.getColumnIndexOrThrow(ID), entity, idField);
                }
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Column values of entity's fields. forSave: every field (null as NULL) and the id only when
     * set; otherwise only the non-null fields, never the id.
     */
    public static ContentValues values(Object entity, boolean forSave) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                // In update mode a primitive field is never null, so it is always written, even at
                // 0 or false; LitePal instead skips fields still at their default unless
                // setToDefault names them.
                if (value == null) {
                    if (forSave) {
                        values.putNull(field.getName());
                    }
                } else {
                    put(values, field.getName(), value);
                }
            }
            Field idField = idField(entity.getClass());
            if (forSave && idField != null && idField.get(entity) != null) {
                put(values, ID, idField.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Writes rowId into the entity's own id field, if it has one.
     */
    public static void setId(Object entity, long rowId) {
        Field idField = idField(entity.getClass());
        if (idField == null) {
            return;
        }
        try {
            Class<?> type = idField.getType();
            if (type == Integer.class || type == int.class) {
                idField.set(entity, (int) rowId);
            } else {
                idField.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Instance fields of a storable type, from the class up to (not including) its LitePal base; the
     * id field is left out (it is the row id).
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class
                && !c.getName().startsWith("org.litepal."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase(ID)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equals(ID) && !Modifier.isStatic(field.getModifiers())
                        && (type == Long.class || type == long.class || type == Integer.class || type == int.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Short.class || type == short.class || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        // Date and byte[] fields, which LitePal stores, get no type here, so columns() leaves them
        // out of every save and query.
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Object entity, Field field) {
        if (cursor.isNull(index)) {
            if (!field.getType().isPrimitive()) {
                set(entity, field, null);
            }
            return;
        }
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == Integer.class || type == int.class) {
            value = cursor.getInt(index);
        } else if (type == Long.class || type == long.class) {
            value = cursor.getLong(index);
        } else if (type == Short.class || type == short.class) {
            value = cursor.getShort(index);
        } else if (type == Boolean.class || type == boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == Double.class || type == double.class) {
            value = cursor.getDouble(index);
        } else {
            value = cursor.getFloat(index);
        }
        set(entity, field, value);
    }

    private static void set(Object entity, Field field, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            // LitePal can also build entities through another constructor, filling its parameters
            // with default values; this stub needs a no-argument one and throws
            // IllegalStateException otherwise.
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal needs a no-argument constructor in " + modelClass.getName(), e);
        }
    }
}
