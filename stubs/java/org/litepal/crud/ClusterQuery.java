// Stand-in for LitePal 1.x's crud.ClusterQuery: a chained select/where/order query over a model's table.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.util.List;

/**
 * LitePal's ClusterQuery also has limit, offset, count, average, min and sum.
 */
public class ClusterQuery {

    String[] columns;
    private String[] conditions;
    private String orderBy;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions, orderBy, null);
    }

    /** The column's maximum over the matching rows; 0 (or null for a String) when there is none. */
    public <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        String sql = "select max(" + columnName + ") from \"" + Connector.table(modelClass) + "\"";
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            sql += " where " + conditions[0];
            args = DataSupport.args(conditions);
        }
        Cursor c = Connector.getDatabase().rawQuery(sql, args);
        try {
            boolean has = c.moveToFirst();
            Object v;
            if (columnType == Integer.class || columnType == int.class) {
                v = has ? c.getInt(0) : 0;
            } else if (columnType == Long.class || columnType == long.class) {
                v = has ? c.getLong(0) : 0L;
            } else if (columnType == Float.class || columnType == float.class) {
                v = has ? c.getFloat(0) : 0f;
            } else if (columnType == Double.class || columnType == double.class) {
                v = has ? c.getDouble(0) : 0d;
            } else {
                v = has ? c.getString(0) : null;
            }
            @SuppressWarnings("unchecked")
            T result = (T) v;
            return result;
        } finally {
            c.close();
        }
    }
}
