// Stand-in for LitePal 1.x's crud.DataSupport: base class of the models; a small ORM over android.database.sqlite
// (see tablemanager.Connector for the table layout). Values always go to SQLite as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class DataSupport {

    private long baseObjId;

    public static int count(Class<?> modelClass) {
        Cursor c = Connector.getDatabase().rawQuery("select count(1) from \"" + Connector.table(modelClass) + "\"", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, null, new String[]{"id = ?", String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, "id asc", null);
        }
        String[] where = new String[ids.length + 1];
        StringBuilder in = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            where[i + 1] = String.valueOf(ids[i]);
        }
        where[0] = in.append(")").toString();
        return query(modelClass, null, where, "id asc", null);
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery q = new ClusterQuery();
        q.columns = columns;
        return q;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return new ClusterQuery().max(modelClass, columnName, columnType);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Connector.getDatabase().update(Connector.table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * This delete and deleteAll below remove rows of this model's table only, unlike LitePal,
     * whose deletes also remove the rows of associated models that hold the deleted ids as foreign
     * keys.
     */
    public static int delete(Class<?> modelClass, long id) {
        return Connector.getDatabase().delete(Connector.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = Connector.table(modelClass);
        if (conditions == null || conditions.length == 0) {
            return Connector.getDatabase().delete(table, null, null);
        }
        return Connector.getDatabase().delete(table, conditions[0], args(conditions));
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) {
                if (!model.save()) {
                    throw new IllegalStateException("save failed for " + model.getClass().getName());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This stub writes only the columns of this class's own fields of simple types. Fields that
     * hold other models or lists of them are skipped (Connector.fields drops types without an SQL
     * type), unlike LitePal, whose save also stores such associations through foreign key columns
     * and intermediate tables.
     */
    public boolean save() {
        try {
            String table = Connector.table(getClass());
            ContentValues values = values(false);
            SQLiteDatabase db = Connector.getDatabase();
            if (isSaved()) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long rowId = db.insert(table, null, values);
            if (rowId == -1) {
                return false;
            }
            assignId(rowId);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Updates row id with the fields whose values differ from their type's default (LitePal's rule). */
    public int update(long id) {
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        return Connector.getDatabase().update(Connector.table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    private void assignId(long rowId) {
        baseObjId = rowId;
        Field idField = Connector.idField(getClass());
        if (idField != null) {
            try {
                Class<?> t = idField.getType();
                idField.set(this, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ContentValues values(boolean onlyChanged) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : Connector.fields(getClass())) {
                Object v = f.get(this);
                if (onlyChanged && isDefault(v)) {
                    continue;
                }
                String key = f.getName();
                if (v == null) {
                    cv.putNull(key);
                } else if (v instanceof Boolean) {
                    cv.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    cv.put(key, ((Date) v).getTime());
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    cv.put(key, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    cv.put(key, (Long) v);
                } else if (v instanceof Float) {
                    cv.put(key, (Float) v);
                } else if (v instanceof Double) {
                    cv.put(key, (Double) v);
                } else {
                    cv.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static boolean isDefault(Object v) {
        if (v == null) {
            return true;
        }
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        if (v instanceof Character) {
            return (Character) v == 0;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() == 0;
        }
        return false;
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        String table = Connector.table(modelClass);
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            cols = Arrays.copyOf(columns, columns.length + 1);
            cols[columns.length] = "id";
        }
        String selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] selectionArgs = selection == null ? null : args(conditions);
        Cursor c = Connector.getDatabase().query(table, cols, selection, selectionArgs, null, null, orderBy, limit);
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = Connector.fields(modelClass);
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : fields) {
                    int index = c.getColumnIndex(f.getName());
                    if (index >= 0) {
                        readField(model, f, c, index);
                    }
                }
                int idIndex = c.getColumnIndex("id");
                if (idIndex >= 0 && model instanceof DataSupport) {
                    ((DataSupport) model).assignId(c.getLong(idIndex));
                }
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static void readField(Object model, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
            return;
        }
        Object v;
        if (t == int.class || t == Integer.class) {
            v = c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            v = c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(i);
        } else if (t == Date.class) {
            v = new Date(c.getLong(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            v = s.isEmpty() ? (char) 0 : s.charAt(0);
        } else {
            v = c.getString(i);
        }
        f.set(model, v);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
                if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
                    best = k;
                }
            }
            if (best == null) {
                throw new IllegalStateException("no constructor in " + modelClass.getName());
            }
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = defaultValue(types[i]);
            }
            return modelClass.cast(best.newInstance(params));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return (char) 0;
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        if (t == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
