/*
 * One fixed supplementary cash-flow item of a template, with its filter set.
 */
package kd.fi.ai;

public class VchTplSuppcfitem {

    /**
     * 0 when unset; in legacy data the item is built from VchTplCashflow's single suppcfid instead
     * of being added to the list.
     */
    private long suppcfitemId;
    private String suppcfitemNumber;
    /**
     * The tests leave this unset and expect the converter to write name_sup and fill it from the
     * database row of that id.
     */
    private String suppcfitemName;
    /**
     * Like the fixed item's filter set, the tests expect it back non-null after a round trip.
     */
    private VchTplExpression filterSet;

    public long getSuppcfitemId() {
        return suppcfitemId;
    }

    public void setSuppcfitemId(long suppcfitemId) {
        this.suppcfitemId = suppcfitemId;
    }

    public String getSuppcfitemNumber() {
        return suppcfitemNumber;
    }

    public void setSuppcfitemNumber(String suppcfitemNumber) {
        this.suppcfitemNumber = suppcfitemNumber;
    }

    public String getSuppcfitemName() {
        return suppcfitemName;
    }

    public void setSuppcfitemName(String suppcfitemName) {
        this.suppcfitemName = suppcfitemName;
    }

    public VchTplExpression getFilterSet() {
        return filterSet;
    }

    public void setFilterSet(VchTplExpression filterSet) {
        this.filterSet = filterSet;
    }
}
