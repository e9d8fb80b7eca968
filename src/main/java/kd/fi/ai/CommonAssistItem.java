/*
 * A common assist item: its name and number, where its value comes from, its order and its
 * balance and required flags.
 */
package kd.fi.ai;

/**
 * The int and boolean members default to 0 and false, so an item read back without them looks like
 * one with them set to those values.
 */
public class CommonAssistItem {

	private String comassistname;
	private String comassistnumber;
	private String valuesourcetype;
	/**
	 * The tests expect the sequence to come back unchanged after the commonassist converter writes
	 * and reads it.
	 */
	private int seq;
	/**
	 * Typed Object; the tests set a String and compare it with equals after a round trip, so an
	 * equal value, not the same instance, is what they expect back.
	 */
	private Object valuesource;
	private boolean isbalance;
	private boolean isrequire;

	public String getComassistname() {
		return comassistname;
	}

	public void setComassistname(String comassistname) {
		this.comassistname = comassistname;
	}

	public String getComassistnumber() {
		return comassistnumber;
	}

	public void setComassistnumber(String comassistnumber) {
		this.comassistnumber = comassistnumber;
	}

	public String getValuesourcetype() {
		return valuesourcetype;
	}

	public void setValuesourcetype(String valuesourcetype) {
		this.valuesourcetype = valuesourcetype;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public Object getValuesource() {
		return valuesource;
	}

	public void setValuesource(Object valuesource) {
		this.valuesource = valuesource;
	}

	/**
	 * The getter name is "is" followed by the field name, which itself starts with "is".
	 */
	public boolean isIsbalance() {
		return isbalance;
	}

	public void setIsbalance(boolean isbalance) {
		this.isbalance = isbalance;
	}

	public boolean isIsrequire() {
		return isrequire;
	}

	public void setIsrequire(boolean isrequire) {
		this.isrequire = isrequire;
	}
}
