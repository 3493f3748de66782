/* Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): a query built from select/where/order/
   limit/offset, run against the model's SQLite table (stubs/, not the real library). */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterQuery {
    private String[] columns;
    private String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    ClusterQuery() {
    }

    public ClusterQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        // isEager is ignored, and no associated models are ever loaded. In LitePal, true makes the
        // query also load the model's associations.
        return query(modelClass, orderBy, limit);
    }

    /** First row in the query's order (by id if no order was given), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, orderBy != null ? orderBy : "id asc", 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String order, int lim) {
        synchronized (DataSupport.class) {
            ModelTable t = ModelTable.table(modelClass);
            String[] cols = null;
            if (columns != null && columns.length > 0) {
                Set<String> set = new LinkedHashSet<>();
                set.add("id");
                for (String c : columns) set.add(t.convertClause(c));
                cols = set.toArray(new String[0]);
            }
            String limitClause = null;
            if (lim >= 0) limitClause = (offset > 0 ? offset + "," : "") + lim;
            else if (offset > 0) limitClause = offset + ",-1";
            List<T> result = new ArrayList<>();
            try (Cursor cur = ModelTable.db().query("\"" + t.name + "\"", cols, t.whereOf(conditions),
                    ModelTable.argsOf(conditions), null, null, t.convertClause(order), limitClause)) {
                while (cur.moveToNext()) result.add(t.fromCursor(modelClass, cur));
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("query on " + t.name + " failed", e);
            }
            return result;
        }
    }
}
