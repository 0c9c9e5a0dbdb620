// Stand-in for LitePal 1.x's tablemanager.Connector: opens the database named in assets/litepal.xml and keeps
// one table per model class (class simple name lowercased, column per mappable field, auto id column "id").
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class Connector {

    private static Context sOpenedWith;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sOpenedWith != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sTables.clear();
            String name = "litepal";
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList n = doc.getElementsByTagName("dbname");
                if (n.getLength() > 0) {
                    name = ((Element) n.item(0)).getAttribute("value");
                }
                n = doc.getElementsByTagName("version");
                if (n.getLength() > 0) {
                    version = Integer.parseInt(((Element) n.item(0)).getAttribute("value").trim());
                }
                n = doc.getElementsByTagName("mapping");
                for (int i = 0; i < n.getLength(); i++) {
                    mappings.add(((Element) n.item(i)).getAttribute("class").trim());
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            sHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Raising the version in litepal.xml runs nothing here, and ensureTable only adds
                // missing columns. LitePal's upgrade also drops the columns and the tables that
                // the models no longer map.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sOpenedWith = context;
            SQLiteDatabase db = sHelper.getWritableDatabase();
            for (String cls : mappings) {
                try {
                    ensureTable(db, Class.forName(cls));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + cls, e);
                }
            }
        }
        return sHelper.getWritableDatabase();
    }

    /** The table of a model class, created (or given missing columns) on first use. */
    public static synchronized String table(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        // This stub creates the table of any class passed in, even one that litepal.xml does not
        // map. LitePal creates tables only for the mapped classes, so an unmapped class has no
        // table there.
        ensureTable(db, modelClass);
        return tableName(modelClass);
    }

    /** Mapped fields of a model class: non-static, non-transient fields of a supported type, without "id". */
    public static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> list = sFields.get(modelClass);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || sqlType(f.getType()) == null || isIdName(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            sFields.put(modelClass, list);
        }
        return list;
    }

    /** The model's own id field ("id" or "_id" of type int/long), or null. */
    public static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (!Modifier.isStatic(f.getModifiers()) && isIdName(f.getName())
                        && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean isIdName(String name) {
        return name.equalsIgnoreCase("id") || name.equalsIgnoreCase("_id");
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        return null;
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        if (sTables.contains(modelClass)) {
            return;
        }
        String table = tableName(modelClass);
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("pragma table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("create table \"").append(table)
                    .append("\" (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
        } else {
            for (Field f : fields(modelClass)) {
                if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
                    db.execSQL("alter table \"" + table + "\" add column \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
        }
        sTables.add(modelClass);
    }
}
