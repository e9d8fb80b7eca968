/*
 * One fixed cash-flow item of a template, with the filter set that limits where it applies.
 */
package kd.fi.ai;

public class VchTplCashflowConst {

    /**
     * A long, so 0 when unset; the tests expect that on reading back, an id with no matching row
     * is replaced by the id of the row whose number matches.
     */
    private long cashflowConstId;
    private String cashflowConstNumber;
    /**
     * Callers in the tests set only id and number; after reading back, the name is expected to
     * hold the one stored in the database row.
     */
    private String cashflowConstName;
    /**
     * An empty expression is written as the text {} and comes back as a new non-null object.
     */
    private VchTplExpression filterSet;

    public long getCashflowConstId() {
        return cashflowConstId;
    }

    public void setCashflowConstId(long cashflowConstId) {
        this.cashflowConstId = cashflowConstId;
    }

    public String getCashflowConstNumber() {
        return cashflowConstNumber;
    }

    public void setCashflowConstNumber(String cashflowConstNumber) {
        this.cashflowConstNumber = cashflowConstNumber;
    }

    public String getCashflowConstName() {
        return cashflowConstName;
    }

    public void setCashflowConstName(String cashflowConstName) {
        this.cashflowConstName = cashflowConstName;
    }

    public VchTplExpression getFilterSet() {
        return filterSet;
    }

    public void setFilterSet(VchTplExpression filterSet) {
        this.filterSet = filterSet;
    }
}
