/*
 * Maps one entity class onto one SQLite table, and init() must run before anything else. init()
 * takes the table name from a DbTable annotation on the DAO subclass, not on the entity. It
 * registers each non-static, non-synthetic field in declaration order and creates the table if it
 * is absent. insert() writes those fields through ContentValues. query() runs raw SQL and fills a
 * new entity per row by matching result column names to field names. update, delete and executeSql
 * run the caller's SQL unchanged, and of these only executeSql swallows SQL errors.
 */
package com.example.lemonlibrary.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按实体类的字段建表和读写：一个非静态字段一列，列名即字段名。
 * boolean 存为 'true'/'false' 文本，整数为 INTEGER，小数为 REAL，其余为 TEXT。
 */
public class BaseDao<T> implements Dao<T> {

    private SQLiteDatabase db;
    private String tableName;
    /**
     * Column name to field, in declaration order. Built by init and read by both insert and query,
     * so one DAO instance serves a single entity class.
     */
    private final Map<String, Field> fields = new LinkedHashMap<>();

    void init(SQLiteDatabase db, Class<T> entityClass) {
        this.db = db;
        DbTable table = getClass().getAnnotation(DbTable.class);
        // The annotation is read from getClass(), the DAO subclass, so a plain BaseDao instance
        // always uses the entity's simple name.
        tableName = table != null ? table.value() : entityClass.getSimpleName();
        StringBuilder columns = new StringBuilder();
        for (Field field : entityClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.put(field.getName(), field);
            // For the fields int id, String name and double price this builds "id INTEGER, name
            // TEXT, price REAL".
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        // IF NOT EXISTS leaves an existing table's columns as they are, so a field added later
        // needs its own ALTER TABLE through executeSql.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")");
    }

    private static String columnType(Class<?> type) {
        // Short and Byte wrappers are not in this list, so boxed short and byte fields get a TEXT
        // column, while primitive ones get INTEGER.
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == Integer.class || type == Long.class) {
            return "INTEGER";
        } else if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    @Override
    public long insert(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields.values()) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), String.valueOf(value));
                } else if (value instanceof Number && columnType(field.getType()).equals("INTEGER")) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
        return db.insert(tableName, null, values);
    }

    @Override
    public List<T> query(String sql, Class<T> entityClass) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor on the entity. Any failure here or in setField
                // is rethrown as IllegalStateException, and the cursor is still closed.
                T entity = entityClass.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = fields.get(cursor.getColumnName(i));
                    // Columns with no matching field, such as aliases or rowid, are skipped, as
                    // are NULL values; those fields keep the values the constructor gave them.
                    if (field != null && !cursor.isNull(i)) {
                        setField(entity, field, cursor, i);
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Field types outside the listed ones, such as char or enums, are left unset, even though
     * insert stored them as text.
     */
    private static void setField(Object entity, Field field, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class) {
            String value = cursor.getString(i);
            field.set(entity, "true".equalsIgnoreCase(value) || "1".equals(value));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(i));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(i));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(i));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(i));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(i));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(i));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(i));
        }
    }

    @Override
    public void update(String sql) {
        db.execSQL(sql);
    }

    @Override
    public void delete(String sql) {
        db.execSQL(sql);
    }

    /**
     * 执行任意语句；失败（如重复加列）只记录日志
     */
    @Override
    public void executeSql(String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.w("BaseDao", "executeSql: " + e.getMessage());
        }
    }

    @Override
    public void close() {
        // The isOpen check makes a repeated close a no-op.
        if (db.isOpen()) {
            db.close();
        }
    }
}
