// Stand-in for the ActiveAndroid library: table metadata read from the @Table / @Column
// annotations, creation of the tables, and conversion of field values to and from SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Tables {
    public static final String ID = "Id";

    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private Tables() {
    }

    static synchronized void reset() {
        sCreated.clear();
    }

    public static String name(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Returns the database, creating the table of the given model class first if this run has
     * not done it yet.
     */
    public static SQLiteDatabase open(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (Tables.class) {
            if (!sCreated.contains(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
                        .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(type)) {
                    Column column = field.getAnnotation(Column.class);
                    sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
                    if (column.unique()) {
                        sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                    }
                }
                sql.append(')');
                ActiveAndroid.log(sql.toString());
                db.execSQL(sql.toString());
                sCreated.add(type);
            }
        }
        return db;
    }

    // The @Column fields of the class and its superclasses whose type can be stored. Other fields
    // (lists of models, for example) are not stored and keep the value the constructor gives them.
    static synchronized List<Field> columns(Class<?> type) {
        List<Field> fields = sColumns.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class) && sqlType(field.getType()) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sColumns.put(type, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Any other field type gives null, so the field is left out of the table and never saved
        // or loaded. A field that refers to another Model is one such case, whereas ActiveAndroid
        // stores it as the INTEGER id of the row it refers to.
        return null;
    }

    // A field value or a query argument as SQLite stores it: booleans as 1/0, dates as
    // milliseconds, enums by name.
    static Object toSql(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }

    public static Object[] bindArgs(Object[] args) {
        Object[] result = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = toSql(args[i]);
        }
        return result;
    }

    public static String[] stringArgs(Object[] args) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = String.valueOf(toSql(args[i]));
        }
        return result;
    }

    static ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String key = field.getAnnotation(Column.class).name();
                Object value = toSql(field.get(model));
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Reads every row of the cursor into a new instance of the model class (made with its
     * no-argument constructor). Columns the cursor lacks leave the field as constructed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Model> List<T> load(Class<? extends Model> type, Cursor cursor) {
        List<T> result = new ArrayList<>();
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = cursor.getColumnIndex(ID);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                if (idIndex >= 0) {
                    model.mId = cursor.getLong(idIndex);
                }
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index < 0) {
                        continue;
                    }
                    Class<?> fieldType = field.getType();
                    Object value;
                    if (cursor.isNull(index)) {
                        if (fieldType.isPrimitive()) {
                            continue;
                        }
                        value = null;
                    } else if (fieldType == String.class) {
                        value = cursor.getString(index);
                    } else if (fieldType == int.class || fieldType == Integer.class) {
                        value = cursor.getInt(index);
                    } else if (fieldType == long.class || fieldType == Long.class) {
                        value = cursor.getLong(index);
                    } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                        value = cursor.getInt(index) != 0;
                    } else if (fieldType == double.class || fieldType == Double.class) {
                        value = cursor.getDouble(index);
                    } else if (fieldType == float.class || fieldType == Float.class) {
                        value = cursor.getFloat(index);
                    } else if (fieldType == Date.class) {
                        value = new Date(cursor.getLong(index));
                    } else if (fieldType == byte[].class) {
                        value = cursor.getBlob(index);
                    } else {
                        value = Enum.valueOf((Class<Enum>) fieldType, cursor.getString(index));
                    }
                    field.set(model, value);
                }
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
