/*
 * Stand-in for the host platform's BusinessDataServiceHelper: loads rows of an entity by id or by
 * filters through the QueryServiceHelper stand-in. It keeps no cache.
 */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /**
     * The row whose id is pk, or null when there is none.
     */
    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return QueryServiceHelper.queryOne(entityName, selectProperties, new QFilter[] {new QFilter("id", "=", pk)});
    }

    /**
     * The rows that match all the filters, by id, in the order the database returned them.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        Map<Object, DynamicObject> rows = new LinkedHashMap<Object, DynamicObject>();
        for (DynamicObject row : QueryServiceHelper.query(entityName, selectProperties, filters)) {
            rows.put(row.getLong("id"), row);
        }
        return rows;
    }
}
