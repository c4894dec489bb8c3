// Stand-in for ActiveAndroid (com.activeandroid, not served): builds and runs "SELECT * FROM table
// [WHERE ..] [ORDER BY ..] [LIMIT ..]"; where-values are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... values) {
        where.append(where.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        for (Object v : values) {
            args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> list = new ArrayList<>();
        Cursor cursor = query("*");
        try {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance here, whereas ActiveAndroid reuses the instance
                // its cache already holds for that id.
                T model = (T) type.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T extends Model> T executeSingle() {
        limit = "1";
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        Cursor cursor = query("COUNT(*)");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String what) {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ").append(ActiveAndroid.tableName(type));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }
}
