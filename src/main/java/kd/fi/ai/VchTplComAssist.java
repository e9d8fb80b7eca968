/*
 * A voucher template's common assist setting: its list of assist entries.
 */
package kd.fi.ai;

import java.util.ArrayList;
import java.util.List;

public class VchTplComAssist {

	private List<VchComAssistEntryInfo> itemClassMaps = new ArrayList<VchComAssistEntryInfo>();

	public List<VchComAssistEntryInfo> getItemClassMaps() {
		return itemClassMaps;
	}

	public void setItemClassMaps(List<VchComAssistEntryInfo> itemClassMaps) {
		this.itemClassMaps = itemClassMaps;
	}
}
