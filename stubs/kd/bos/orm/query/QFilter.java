/*
 * Stand-in for the host platform's QFilter: one condition "property compare value" of a query,
 * whose value goes to the database as a JDBC parameter.
 */
package kd.bos.orm.query;

public class QFilter {

    private final String property;
    private final String compare;
    private final Object value;

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    /**
     * The condition as SQL, with a placeholder for the value.
     */
    public String toSql() {
        return property + " " + compare + " ?";
    }

    public Object getValue() {
        return value;
    }
}
