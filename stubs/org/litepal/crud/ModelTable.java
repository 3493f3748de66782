/* Stand-in for LitePal (org.litepal): maps a DataSupport subclass to one SQLite table by reflection
   and opens the database (litepal.db of the running application) through SQLiteOpenHelper.
   Table = simple class name; column per non-static, non-transient field (primitives, wrappers,
   String, char, Date as ms, byte[]; any other Serializable value, e.g. a List of points, is kept as
   a serialized BLOB); an int/long field named id is the autoincrement key; field names that are
   SQLite keywords get the suffix _lpcolumn, also inside where/order clauses and ContentValues
   keys. Missing tables/columns are created on first use (stubs/, not the real library). */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ModelTable {
    /**
     * The file name and the schema version are fixed here. LitePal reads dbname and version from
     * litepal.xml instead.
     */
    static final String DB_NAME = "litepal.db";
    private static final String KEYWORD_SUFFIX = "_lpcolumn";
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList((
            "abort action add after all alter analyze and as asc attach autoincrement before begin between by "
            + "cascade case cast check collate column commit conflict constraint create cross current_date "
            + "current_time current_timestamp database default deferrable deferred delete desc detach distinct "
            + "drop each else end escape except exclusive exists explain fail for foreign from full glob group "
            + "having if ignore immediate in index indexed initially inner insert instead intersect into is "
            + "isnull join key left like limit match natural no not notnull null of offset on or order outer "
            + "plan pragma primary query raise recursive references regexp reindex release rename replace "
            + "restrict right rollback row savepoint select set table temp temporary then to transaction "
            + "trigger union unique update using vacuum values view virtual when where with without "
            + "always current do exclude filter first following generated groups last materialized nothing nulls "
            + "others over partition preceding range returning rows ties unbounded window").split(" ")));

    private static final int INT = 1, LONG = 2, BOOL = 3, FLOAT = 4, DOUBLE = 5, CHAR = 6, STRING = 7,
            DATE = 8, BYTES = 9, SERIAL = 10;

    static final class Column {
        final Field field;
        final String name;
        final int kind;

        Column(Field field, String name, int kind) {
            this.field = field;
            this.name = name;
            this.kind = kind;
        }

        String sqlType() {
            switch (kind) {
                case FLOAT:
                case DOUBLE:
                    return "real";
                case CHAR:
                case STRING:
                    return "text";
                case BYTES:
                case SERIAL:
                    return "blob";
                default:
                    return "integer";
            }
        }
    }

    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();
    private static Object openedFor;
    private static SQLiteOpenHelper helper;

    final Class<?> modelClass;
    final String name;
    final Field idField;
    final List<Column> columns = new ArrayList<>();
    private final List<String> renamed = new ArrayList<>();

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        Field id = null;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                String lower = f.getName().toLowerCase(Locale.ROOT);
                if (!seen.add(lower)) continue;
                int kind = kindOf(f.getType());
                if (lower.equals("id")) {
                    if (kind == INT || kind == LONG) {
                        f.setAccessible(true);
                        id = f;
                    }
                    continue;
                }
                if (kind == 0) continue;
                f.setAccessible(true);
                String col = f.getName();
                if (KEYWORDS.contains(lower)) {
                    col = f.getName() + KEYWORD_SUFFIX;
                    renamed.add(f.getName());
                }
                columns.add(new Column(f, col, kind));
            }
        }
        this.idField = id;
    }

    private static int kindOf(Class<?> t) {
        if (t == int.class || t == Integer.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class) return INT;
        if (t == long.class || t == Long.class) return LONG;
        if (t == boolean.class || t == Boolean.class) return BOOL;
        if (t == float.class || t == Float.class) return FLOAT;
        if (t == double.class || t == Double.class) return DOUBLE;
        if (t == char.class || t == Character.class) return CHAR;
        if (t == String.class) return STRING;
        if (Date.class.isAssignableFrom(t)) return DATE;
        if (t == byte[].class) return BYTES;
        // Serializable, collection and map fields each become one BLOB column holding the
        // serialized value. LitePal instead keeps collections of basic types in separate tables
        // and treats fields of model types as associations.
        if (Serializable.class.isAssignableFrom(t) || Collection.class.isAssignableFrom(t)
                || Map.class.isAssignableFrom(t)) return SERIAL;
        return 0;
    }

    // ---- database ----

    /** The database of the running application (reopened when the application instance changes). */
    static synchronized SQLiteDatabase db() {
        Context app = currentApplication();
        if (helper == null || openedFor != app) {
            if (helper != null) helper.close();
            TABLES.clear();
            openedFor = app;
            helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made on first use of each model class (see table()).
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // One schema version only; new columns are added in table().
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static Context currentApplication() {
        try {
            // The context is taken from the running process here, so nothing has to be set up
            // first. LitePal needs LitePal.initialize(context) or LitePalApplication.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) throw new IllegalStateException("no running application");
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot find the application context", e);
        }
    }

    /** Mapping of modelClass, its table created or completed in db if needed. */
    static synchronized ModelTable table(Class<?> modelClass) {
        SQLiteDatabase db = db();
        ModelTable t = TABLES.get(modelClass);
        if (t != null) return t;
        t = new ModelTable(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists \"").append(t.name)
                .append("\" (id integer primary key autoincrement");
        for (Column c : t.columns) sql.append(", \"").append(c.name).append("\" ").append(c.sqlType());
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cur = db.rawQuery("pragma table_info(\"" + t.name + "\")", null)) {
            int nameIdx = cur.getColumnIndex("name");
            while (cur.moveToNext()) existing.add(cur.getString(nameIdx).toLowerCase(Locale.ROOT));
        }
        // Columns are only ever added, on a model's first use after the database is opened, and
        // are never dropped or retyped. LitePal changes tables when the version in litepal.xml
        // rises, and it drops columns whose fields are gone.
        for (Column c : t.columns) {
            if (!existing.contains(c.name.toLowerCase(Locale.ROOT))) {
                db.execSQL("alter table \"" + t.name + "\" add column \"" + c.name + "\" " + c.sqlType());
            }
        }
        TABLES.put(modelClass, t);
        return t;
    }

    // ---- clauses ----

    /** Rewrites keyword field names in a where/order clause to their column names. */
    String convertClause(String clause) {
        if (clause == null) return null;
        String out = clause;
        for (String field : renamed) {
            out = out.replaceAll("(?i)(?<![\\w\"])" + java.util.regex.Pattern.quote(field) + "(?![\\w\"])", java.util.regex.Matcher.quoteReplacement(field + KEYWORD_SUFFIX));
        }
        return out;
    }

    String whereOf(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return convertClause(conditions[0]);
    }

    static String[] argsOf(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Copy of values with keyword field names turned into their column names. */
    ContentValues convertValues(ContentValues values) {
        ContentValues out = new ContentValues();
        for (String key : values.keySet()) {
            String col = key;
            for (String field : renamed) {
                if (field.equalsIgnoreCase(key)) col = field + KEYWORD_SUFFIX;
            }
            Object v = values.get(key);
            if (v == null) out.putNull(col);
            else if (v instanceof String) out.put(col, (String) v);
            else if (v instanceof Integer) out.put(col, (Integer) v);
            else if (v instanceof Long) out.put(col, (Long) v);
            else if (v instanceof Boolean) out.put(col, (Boolean) v);
            else if (v instanceof Short) out.put(col, (Short) v);
            else if (v instanceof Byte) out.put(col, (Byte) v);
            else if (v instanceof Float) out.put(col, (Float) v);
            else if (v instanceof Double) out.put(col, (Double) v);
            else if (v instanceof byte[]) out.put(col, (byte[]) v);
            else out.put(col, v.toString());
        }
        return out;
    }

    // ---- objects <-> rows ----

    ContentValues toValues(Object model) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Column c : columns) {
            Object v = c.field.get(model);
            if (v == null) {
                cv.putNull(c.name);
                continue;
            }
            switch (c.kind) {
                case INT:
                    cv.put(c.name, ((Number) v).intValue());
                    break;
                case LONG:
                    cv.put(c.name, (Long) v);
                    break;
                case BOOL:
                    cv.put(c.name, ((Boolean) v) ? 1 : 0);
                    break;
                case FLOAT:
                    cv.put(c.name, (Float) v);
                    break;
                case DOUBLE:
                    cv.put(c.name, (Double) v);
                    break;
                case DATE:
                    cv.put(c.name, ((Date) v).getTime());
                    break;
                case BYTES:
                    cv.put(c.name, (byte[]) v);
                    break;
                case SERIAL:
                    byte[] bytes = serialize(v);
                    if (bytes == null) cv.putNull(c.name);
                    else cv.put(c.name, bytes);
                    break;
                default: // CHAR, STRING
                    cv.put(c.name, v.toString());
            }
        }
        return cv;
    }

    /** A new model object filled from the cursor's current row (only the columns it holds). */
    <T> T fromCursor(Class<T> cls, Cursor cur) throws Exception {
        T model = newInstance(cls);
        int idIdx = cur.getColumnIndex("id");
        if (idIdx >= 0 && !cur.isNull(idIdx)) {
            long id = cur.getLong(idIdx);
            ((DataSupport) model).baseObjId = id;
            if (idField != null) setNumber(idField, model, id);
        }
        for (Column c : columns) {
            int i = cur.getColumnIndex(c.name);
            if (i < 0) continue;
            Class<?> type = c.field.getType();
            if (cur.isNull(i)) {
                if (!type.isPrimitive()) c.field.set(model, null);
                continue;
            }
            switch (c.kind) {
                case INT:
                case LONG:
                    setNumber(c.field, model, cur.getLong(i));
                    break;
                case BOOL:
                    c.field.set(model, cur.getLong(i) != 0);
                    break;
                case FLOAT:
                    c.field.set(model, cur.getFloat(i));
                    break;
                case DOUBLE:
                    c.field.set(model, cur.getDouble(i));
                    break;
                case CHAR:
                    String s = cur.getString(i);
                    if (!s.isEmpty()) c.field.set(model, s.charAt(0));
                    break;
                case STRING:
                    c.field.set(model, cur.getString(i));
                    break;
                case DATE:
                    c.field.set(model, new Date(cur.getLong(i)));
                    break;
                case BYTES:
                    c.field.set(model, cur.getBlob(i));
                    break;
                case SERIAL:
                    Object v = deserialize(cur.getBlob(i));
                    if (v == null || type.isInstance(v)) c.field.set(model, v);
                    break;
                default:
                    break;
            }
        }
        return model;
    }

    static void setNumber(Field f, Object model, long v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(model, (int) v);
        else if (t == long.class || t == Long.class) f.set(model, v);
        else if (t == short.class || t == Short.class) f.set(model, (short) v);
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) v);
    }

    /** Uses the no-argument constructor, else the first other constructor that accepts default arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) throws Exception {
        Constructor<?>[] ctors = cls.getDeclaredConstructors();
        Arrays.sort(ctors, (a, b) -> a.getParameterCount() - b.getParameterCount());
        Exception last = null;
        for (Constructor<?> ctor : ctors) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = defaultValue(types[i]);
            try {
                ctor.setAccessible(true);
                return (T) ctor.newInstance(args);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new IllegalStateException("cannot create " + cls.getName(), last);
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return t == String.class ? "" : null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    private static byte[] serialize(Object v) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
                oos.writeObject(v);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            // A value that cannot be serialized is stored as NULL.
            return null;
        }
    }

    private static Object deserialize(byte[] bytes) {
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, ModelTable.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
