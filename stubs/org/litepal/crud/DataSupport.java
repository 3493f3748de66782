/* Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): models extending it are saved, updated,
   deleted and queried as rows of an SQLite table (see ModelTable for the mapping). The eager flag
   of find/findAll is accepted but every mapped field is always loaded (stubs/, not the real
   library). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataSupport {
    private static final String TAG = "LitePal";

    /** Row id of this object once saved or loaded; 0 when not stored. */
    long baseObjId;

    /** Inserts this object as a new row, or updates its row if it was saved or loaded before. */
    public boolean save() {
        try {
            ModelTable t = ModelTable.table(getClass());
            SQLiteDatabase db = ModelTable.db();
            ContentValues values = t.toValues(this);
            // If a stored object's row is gone, the update touches 0 rows and the object is
            // inserted again as a new row with a fresh autoincrement id. LitePal chooses between
            // insert and update by the object's saved state alone.
            if (baseObjId > 0
                    && db.update("\"" + t.name + "\"", values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow("\"" + t.name + "\"", null, values);
            baseObjId = id;
            if (t.idField != null) ModelTable.setNumber(t.idField, this, id);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted (0 if it was never stored). */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = ModelTable.db();
        db.beginTransaction();
        try {
            for (T model : collection) {
                if (!model.save()) throw new IllegalStateException("save failed for " + model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery().select(columns);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static synchronized <T> T find(Class<T> modelClass, long id) {
        return find(modelClass, id, false);
    }

    public static synchronized <T> T find(Class<T> modelClass, long id, boolean isEager) {
        List<T> list = new ClusterQuery().where("id = ?", String.valueOf(id)).find(modelClass, isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return findAll(modelClass, false, ids);
    }

    /** All rows, or only those with the given ids. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        ClusterQuery q = new ClusterQuery();
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            for (int i = 0; i < ids.length; i++) in.append(i == 0 ? "" : ",").append(ids[i]);
            q.where(in.append(")").toString());
        }
        return q.find(modelClass, isEager);
    }

    public static synchronized <T> boolean isExist(Class<T> modelClass, String... conditions) {
        ModelTable t = ModelTable.table(modelClass);
        return DatabaseUtils.queryNumEntries(ModelTable.db(), "\"" + t.name + "\"",
                t.whereOf(conditions), ModelTable.argsOf(conditions)) > 0;
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        ModelTable t = ModelTable.table(modelClass);
        return ModelTable.db().delete("\"" + t.name + "\"", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the rows matching conditions (clause with ?, then its arguments); all rows if none. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable t = ModelTable.table(modelClass);
        return ModelTable.db().delete("\"" + t.name + "\"", t.whereOf(conditions), ModelTable.argsOf(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        ModelTable t = ModelTable.table(modelClass);
        return ModelTable.db().update("\"" + t.name + "\"", t.convertValues(values), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        ModelTable t = ModelTable.table(modelClass);
        return ModelTable.db().update("\"" + t.name + "\"", t.convertValues(values), t.whereOf(conditions),
                ModelTable.argsOf(conditions));
    }
}
