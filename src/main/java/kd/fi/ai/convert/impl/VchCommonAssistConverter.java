/*
 * Converts a voucher template's list of common assist entries (VchTplComAssist) to and from a JDOM
 * element. marshal writes a comassistentryinfo container under the inherited root, with one
 * comassistentry per entry. Each entry holds a nested comassist element for its CommonAssistItem
 * plus the entry's own text fields. unmarshal walks that container back into new objects. Boolean
 * flags go through the context's "boolean" converter in both directions, so their XML form is
 * decided there.
 */
package kd.fi.ai.convert.impl;

import java.util.ArrayList;
import java.util.List;

import kd.fi.ai.CommonAssistItem;
import kd.fi.ai.VchComAssistEntryInfo;
import kd.fi.ai.VchTplComAssist;
import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

import org.jdom.Element;

/**
 * 
 * 核算项目
 *
 */
public class VchCommonAssistConverter extends AbstractConverter {

	@Override
	public String getType() {
		return "commonassist";
	}

	/**
	 * Returns root with no container when the source is null or its entry list is empty; the list
	 * itself must not be null, since isEmpty is called on it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object marshal(String field, Object source, MarshallingContext context) {
		super.marshal(field, source, context);
		if (source == null) {
			return root;
		}

		VchTplComAssist vchTplComAssist = (VchTplComAssist)source;
		List<VchComAssistEntryInfo> itemClassMaps = vchTplComAssist.getItemClassMaps();
		if (itemClassMaps.isEmpty()) {
			return root;
		}
		marshalComAssistEntryInfo(itemClassMaps, context);
		return root;
	}

	private void marshalComAssistEntryInfo(List<VchComAssistEntryInfo> itemClassMaps, MarshallingContext context) {

		Element casstNodes = new Element("comassistentryinfo");
		addChild(root, casstNodes);
		for (VchComAssistEntryInfo vca : itemClassMaps) {
			Element casstNode = new Element("comassistentry");
			CommonAssistItem comAssist = vca.getComAssist();
			Element caiNode = new Element("comassist");
			addChild(caiNode, "name", comAssist.getComassistname());
			addChild(caiNode, "number", comAssist.getComassistnumber());
			addChild(caiNode, "sourcetype", comAssist.getValuesourcetype());
			addChild(caiNode, "seq", comAssist.getSeq());
			// valuesource is written with toString, so it must be non-null, and it is read back as
			// plain text.
			addChild(caiNode, "valuesource", comAssist.getValuesource().toString());
			// The context returns an element named isbalance, which unmarshal passes back to the
			// same "boolean" converter.
			addChild(caiNode, (Element)context.marshall("isbalance", "boolean",comAssist.isIsbalance()));
			addChild(caiNode, (Element)context.marshall("isrequire", "boolean",comAssist.isIsrequire()));

			addChild(casstNode, caiNode);
			addChild(casstNode, "comassistdesc", vca.getComAssistdesc());
			addChild(casstNode, "comassistitem", vca.getComAssistItem());
			addChild(casstNode, "comassistitemdesc", vca.getComAssistItemdesc());
			addChild(casstNode, "comasst", vca.getComAsst());
			addChild(casstNode, "exp", vca.getExp());
			addChild(casstNode, "expdesc", vca.getExpdesc());
			addChild(casstNode, "type", vca.getType());
			addChild(casstNodes, casstNode);
		}

	}

	/**
	 * Always returns a VchTplComAssist. When the container is missing, the entry list is set to an
	 * empty list rather than left unset.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object unmarshal(Object source, UnmarshallingContext context) {
		VchTplComAssist result = new VchTplComAssist();
		if (source == null) {
			return result;
		}
		
		Element data = (Element)source;
		if(data.getChildren().size() == 0) {
			return result;
		}
		Element comassistentryinfo = data.getChild("comassistentryinfo");

		List<VchComAssistEntryInfo> itemClassMaps = new ArrayList<>(8);
		if (comassistentryinfo != null) {
			List<Element> children = comassistentryinfo.getChildren();
			// Every child of the container is read as an entry and must contain a comassist
			// element. Its seq text must be an integer, since it goes through Integer.parseInt.
			for (Element coa : children) {
				VchComAssistEntryInfo vcainfo = new VchComAssistEntryInfo();
				CommonAssistItem cai = new CommonAssistItem();

				Element comassist = coa.getChild("comassist");
				cai.setComassistname(comassist.getChildText("name"));
				cai.setComassistnumber(comassist.getChildText("number"));

				//是否平衡
				cai.setIsbalance((Boolean) context.unmarshall("boolean", comassist.getChild("isbalance")));
				//必录
				cai.setIsrequire((Boolean) context.unmarshall("boolean", comassist.getChild("isrequire")));
				//顺序
				cai.setSeq(Integer.parseInt(comassist.getChildText("seq")));

				cai.setValuesource(comassist.getChildText("valuesource"));
                //取值来源
                cai.setValuesourcetype(comassist.getChildText("sourcetype"));

				vcainfo.setComAssist(cai);
				vcainfo.setComAssistdesc(coa.getChildText("comassistdesc"));
				vcainfo.setComAssistItem(coa.getChildText("comassistitem"));
				vcainfo.setComAssistItemdesc(coa.getChildText("comassistitemdesc"));
				vcainfo.setComAsst(coa.getChildText("comasst"));
				vcainfo.setExp(coa.getChildText("exp"));
				vcainfo.setExpdesc(coa.getChildText("expdesc"));
				vcainfo.setType(coa.getChildText("type"));
				itemClassMaps.add(vcainfo);
			}
		}

		result.setItemClassMaps(itemClassMaps);
		return result;
	}

}
