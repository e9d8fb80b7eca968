/*
 * Stand-in for the host platform's QueryServiceHelper: runs a real SELECT of the given fields of
 * an entity's table, with the filters' values as JDBC parameters. The database is the one at the
 * system property db.url, else an in-memory H2 database that lasts as long as the JVM; the schema
 * in schema.sql is run when it is first connected.
 */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private static Connection connection;

    /**
     * The connection that every stand-in query uses; callers of this stand-in may put their own
     * rows in through it.
     */
    public static synchronized Connection connection() {
        if (connection == null) {
            try (InputStream schema = QueryServiceHelper.class.getResourceAsStream("/schema.sql")) {
                Connection opened = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:mem:ai;DB_CLOSE_DELAY=-1"));
                try (Statement statement = opened.createStatement()) {
                    for (String sql : new String(schema.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                        if (!sql.isBlank()) {
                            statement.execute(sql);
                        }
                    }
                }
                connection = opened;
            } catch (SQLException | IOException e) {
                throw new IllegalStateException("Cannot open the database", e);
            }
        }
        return connection;
    }

    /**
     * The first row that matches all the filters, or null when none does.
     */
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectFields).append(" FROM ").append(entityName);
        for (int i = 0; i < filters.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(filters[i].toSql());
        }
        String[] fields = selectFields.split(",");
        DynamicObjectCollection rows = new DynamicObjectCollection();
        try (PreparedStatement statement = connection().prepareStatement(sql.toString())) {
            for (int i = 0; i < filters.length; i++) {
                statement.setObject(i + 1, filters[i].getValue());
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    Map<String, Object> values = new HashMap<String, Object>();
                    for (int i = 0; i < fields.length; i++) {
                        values.put(fields[i].trim(), resultSet.getObject(i + 1));
                    }
                    rows.add(new DynamicObject(values));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Query failed: " + sql, e);
        }
        return rows;
    }
}
