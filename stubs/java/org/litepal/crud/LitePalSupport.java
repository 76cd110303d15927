package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud): the base of a model stored in the
 * table named after its class. save() inserts a new row (or rewrites the row it came from);
 * updateAll(conditions) writes, as LitePal does, only the fields whose value differs from that of
 * a model made with the no-arg constructor.
 */
public class LitePalSupport {

    /** The row id once saved or read; transient so that it stays out of the model's JSON. */
    protected transient long baseObjId;

    public boolean save() {
        ContentValues values = values(false);
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table(), values, "id = ?", new String[]{"" + baseObjId}) > 0;
        }
        baseObjId = LitePal.getDatabase().insert(table(), null, values);
        return baseObjId > 0;
    }

    public int updateAll(String... conditions) {
        ContentValues values = values(true);
        return values.size() == 0 ? 0
                : LitePal.getDatabase().update(table(), values, LitePal.clause(conditions), LitePal.args(conditions));
    }

    private String table() {
        return getClass().getSimpleName();
    }

    private ContentValues values(boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            Object fresh = changedOnly ? newModel(getClass()) : null;
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (changedOnly && Objects.equals(v, f.get(fresh))) continue;
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The SQLite type of a mapped field type, or null when a field of that type is not stored. */
    public static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class
                || t == long.class || t == Long.class) return "INTEGER";
        return null;
    }

    /** The stored fields of a model class and its superclasses: non-static, non-transient, of a mapped type. */
    public static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != LitePalSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** The model held by the cursor's current row. */
    public static <T> T read(Cursor c, Class<T> model) {
        try {
            T m = newModel(model);
            for (Field f : columns(model)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == boolean.class || t == Boolean.class) f.set(m, c.getInt(i) != 0);
                else if (t == int.class || t == Integer.class) f.set(m, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(m, c.getLong(i));
                else if (t == double.class || t == Double.class) f.set(m, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(m, c.getFloat(i));
                else f.set(m, c.getString(i));
            }
            ((LitePalSupport) m).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
            return m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newModel(Class<T> model) throws ReflectiveOperationException {
        Constructor<T> constructor = model.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
