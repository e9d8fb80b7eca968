/*
 * One common assist entry of a voucher template: the assist item and the entry's own texts.
 */
package kd.fi.ai;

/**
 * Every member except comAssist is a String, and the tests expect each one back unchanged after
 * the commonassist converter writes and reads it.
 */
public class VchComAssistEntryInfo {

	/**
	 * Null until set; both the example and the tests read members of it after reading an entry
	 * back, so they expect every entry to carry one.
	 */
	private CommonAssistItem comAssist;
	private String comAssistdesc;
	private String comAssistItem;
	private String comAssistItemdesc;
	private String comAsst;
	private String exp;
	private String expdesc;
	private String type;

	public CommonAssistItem getComAssist() {
		return comAssist;
	}

	public void setComAssist(CommonAssistItem comAssist) {
		this.comAssist = comAssist;
	}

	public String getComAssistdesc() {
		return comAssistdesc;
	}

	public void setComAssistdesc(String comAssistdesc) {
		this.comAssistdesc = comAssistdesc;
	}

	public String getComAssistItem() {
		return comAssistItem;
	}

	public void setComAssistItem(String comAssistItem) {
		this.comAssistItem = comAssistItem;
	}

	public String getComAssistItemdesc() {
		return comAssistItemdesc;
	}

	public void setComAssistItemdesc(String comAssistItemdesc) {
		this.comAssistItemdesc = comAssistItemdesc;
	}

	public String getComAsst() {
		return comAsst;
	}

	public void setComAsst(String comAsst) {
		this.comAsst = comAsst;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExpdesc() {
		return expdesc;
	}

	public void setExpdesc(String expdesc) {
		this.expdesc = expdesc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
