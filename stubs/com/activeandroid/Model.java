// Stand-in for ActiveAndroid (com.activeandroid, not served): a row object whose @Column fields are
// written and read by reflection; the row id lives in the "id" column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                String name = f.getAnnotation(Column.class).name();
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    // Any other field type, such as a Model reference, enum or Date, is stored
                    // here as its toString text. ActiveAndroid instead stores a referenced model
                    // by its id and converts other types through its serializers.
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.tableName(getClass()), "id=?",
                    new String[]{mId.toString()});
        }
    }

    /** Fills this model from the current row of a "SELECT *" cursor. */
    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field f : ActiveAndroid.columns(getClass())) {
            int i = cursor.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(this, null);
                }
            } else if (t == String.class) {
                f.set(this, cursor.getString(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(this, cursor.getLong(i) != 0);
            } else if (t == int.class || t == Integer.class) {
                f.set(this, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(this, cursor.getLong(i));
            } else if (t == float.class || t == Float.class) {
                f.set(this, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(this, cursor.getDouble(i));
            }
        }
    }
}
