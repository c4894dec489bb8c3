// Stand-in for ActiveAndroid (com.activeandroid, not served): a small ORM over SQLiteDatabase.
// Tables are created on first use from the @Table/@Column annotations of each Model class.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In this stub each model's table is created lazily by getDatabase(Class) and the file is always
 * ffeditor.db. ActiveAndroid itself offers a no-argument getDatabase and creates the model tables
 * when its database is opened.
 */
public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        created.clear();
        database = context.getApplicationContext().openOrCreateDatabase("ffeditor.db", Context.MODE_PRIVATE, null);
    }

    /** The database, with the table of the given model created if it is not there yet. */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(' ').append(sqlType(f.getType()));
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    public static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null ? t.name() : type.getSimpleName();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
