/*
 * Converts a cash-flow voucher template setting (VchTplCashflow) to and from a JDOM element,
 * according to its source type. For "fix" it writes or reads lists of cash-flow items and
 * supplementary items. For "mapping" it writes or reads two base-data mapping references with
 * their factor rows, and for "exp" it keeps only the two expression strings. marshal builds
 * children under the inherited root element through one private helper per list kind. unmarshal
 * reverses this, re-resolving each item against gl_cashflowitem or ai_basedatamapping so that the
 * rebuilt object carries current database ids and names; both directions share the same tag names.
 */
package kd.fi.ai.convert.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.VchMainDataMapping;
import kd.fi.ai.VchSupDataMapping;
import kd.fi.ai.VchTplCashflow;
import kd.fi.ai.VchTplCashflowConst;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.VchTplSuppcfitem;
import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

import org.jdom.Element;

public class CashFlowConverter extends AbstractConverter {

    /**
     * Produces the XML form of a VchTplCashflow. The base call comes first, and every path returns
     * the same inherited root, so a null source, or one with an empty source type, yields root
     * with nothing added by this method.
     */
    @Override
    public Object marshal(final String field, Object source, final MarshallingContext context) {
        super.marshal(field, source, context);
        if (source == null) {
            return root;
        }
        VchTplCashflow cashflow = (VchTplCashflow)source;

        // Without a source type nothing else is written; unmarshal reads the "type" child first
        // and restores nothing more when it matches none of the three kinds.
        if (StringUtils.isEmpty(cashflow.getSourcetype())) {
            return root;
        }
        addChild(root, "type", cashflow.getSourcetype());
        // Type matching here and in unmarshal ignores case, so "FIX" and "fix" take the same
        // branch.
        if ("fix".equalsIgnoreCase(cashflow.getSourcetype())) {

            // flag stays true only when neither the main nor the supplementary list was written
            // from new-style data; it then triggers the fallback that builds the same XML from the
            // single legacy ids.
            boolean flag = true;
            // A list is written only when its description is non-blank and the list has entries; a
            // list with entries but a blank description is skipped and counts as not written.
            if (StringUtils.isNotBlank(cashflow.getNewconstdesc())) {
                if(!cashflow.getVchFixData().isEmpty()) {
                    marshalCashflow(cashflow.getVchFixData());
                    flag = false;
                }
            }
            if (StringUtils.isNotBlank(cashflow.getNewsuppcfitemdesc())) {
                if(!cashflow.getVchFixSuppcfData().isEmpty()) {
                    marshalCashflowSup(cashflow.getVchFixSuppcfData());
                    flag = false;
                }
            }

            //兼容旧数据
            if(flag) {
                // An id of 0 means no legacy item is set. Otherwise the id is looked up in
                // gl_cashflowitem and wrapped in a one-element list, so the output has the same
                // consts shape as new-style data. If no row matches, nothing is written for it,
                // and no filter set is assigned to the item.
                if (cashflow.getConstid() != 0) {
                    QFilter idFilter = new QFilter("id", "=", cashflow.getConstid());
                    DynamicObject account = QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,name,masterid", new QFilter[] {idFilter});
                    if(account != null) {
                        List<VchTplCashflowConst> list = new ArrayList<VchTplCashflowConst>(1);
                        VchTplCashflowConst item = new VchTplCashflowConst();
                        item.setCashflowConstId(cashflow.getConstid());
                        item.setCashflowConstName(account.getString("name"));
                        item.setCashflowConstNumber(account.getString("number"));
                        list.add(item);
                        marshalCashflow(list);
                    }
                }
                // The supplementary legacy id is resolved in the same gl_cashflowitem entity and
                // written through the sups helper in the same one-element way. Because unmarshal
                // rebuilds both lists and their descriptions from these elements, legacy data read
                // back comes out in the new-style form.
                if (cashflow.getSuppcfid() != 0) {
                    QFilter idFilter = new QFilter("id", "=", cashflow.getSuppcfid());
                    DynamicObject account = QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,name,masterid", new QFilter[] {idFilter});
                    if(account != null) {
                        List<VchTplSuppcfitem> list = new ArrayList<VchTplSuppcfitem>(1);
                        VchTplSuppcfitem item = new VchTplSuppcfitem();
                        item.setSuppcfitemId(cashflow.getSuppcfid());
                        item.setSuppcfitemName(account.getString("name"));
                        item.setSuppcfitemNumber(account.getString("number"));
                        list.add(item);
                        marshalCashflowSup(list);
                    }
                }
            }

        } else if ("mapping".equalsIgnoreCase(cashflow.getSourcetype())) {
            // Each of the two mapping references is written only when its id is non-zero and its
            // ai_basedatamapping row still loads. The main one uses plain tags and the
            // supplementary one uses the same tags with a _sup suffix.
            if (cashflow.getFieldmappingid() != 0) {
                DynamicObject mapping = BusinessDataServiceHelper.loadSingle(cashflow.getFieldmappingid(), "ai_basedatamapping", "id,number,name");
                if(mapping != null) {
                    // masterid records the id, but unmarshal resolves the mapping by the number
                    // child, so the number is what carries the reference.
                    addChild(root, "masterid", cashflow.getFieldmappingid() + "");
                    addChild(root, "number", mapping.getString("number"));
                    addChild(root, "name", mapping.getString("name"));
                    addChild(root, "field", cashflow.getSourcefield());
                    addChild(root, "exp", cashflow.getExp());
                    // The mapping number is passed along so that it is repeated inside each factor
                    // row.
                    marshalMainBaseMappings(cashflow.getVchMainDataMapping(),mapping.getString("number"));
                }
            }
            if (cashflow.getSupmappingid() != 0) {
                DynamicObject mapping = BusinessDataServiceHelper.loadSingle(cashflow.getSupmappingid(), "ai_basedatamapping", "id,number,name");
                if(mapping != null) {
                    addChild(root, "masterid_sup", cashflow.getSupmappingid() + "");
                    addChild(root, "number_sup", mapping.getString("number"));
                    addChild(root, "name_sup", mapping.getString("name"));
                    addChild(root, "exp_sup", cashflow.getSupexp());
                    marshalSupBaseMappings(cashflow.getVchSupDataMapping(),mapping.getString("number"));
                }
            }
        } else if ("exp".equalsIgnoreCase(cashflow.getSourcetype())) {
            // Both expressions are written even when one is null or empty; unmarshal reads both
            // back the same way.
            addChild(root, "exp", cashflow.getExp());
            addChild(root, "exp_sup", cashflow.getSupexp());
        }

        return root;
    }

    /**
     * Writes a consts container under root holding one const element per item, with its id,
     * number, name and filter set. An empty list still leaves an empty container, and the tag
     * names must match those read in unmarshal.
     */
    private void marshalCashflow(List<VchTplCashflowConst> list)
    {
        Element mainElements = new Element("consts");
        addChild(root, mainElements);

        for(VchTplCashflowConst item : list)
        {
            Element mainElement = new Element("const");
            // child nodes
            addChild(mainElement, "fid", item.getCashflowConstId() + "");
            addChild(mainElement, "number", item.getCashflowConstNumber());
            addChild(mainElement, "name", item.getCashflowConstName());
            // The filter set travels as a JSON string and is read back with
            // SerializationUtils.fromJsonString as a VchTplExpression.
            addChild(mainElement, "filter", SerializationUtils.toJsonString(item.getFilterSet()));
            addChild(mainElements, mainElement);
        }
    }

    /**
     * Supplementary twin of marshalCashflow, writing sups and sup elements whose child tags carry
     * a _sup suffix so they stay distinct from the main item tags.
     */
    private void marshalCashflowSup(List<VchTplSuppcfitem> list)
    {
        Element supElements = new Element("sups");
        addChild(root, supElements);

        for(VchTplSuppcfitem item : list)
        {
            Element supElement = new Element("sup");
            // child nodes
            addChild(supElement, "fid_sup", item.getSuppcfitemId() + "");
            addChild(supElement, "number_sup", item.getSuppcfitemNumber());
            addChild(supElement, "name_sup", item.getSuppcfitemName());
            addChild(supElement, "filter_sup", SerializationUtils.toJsonString(item.getFilterSet()));
            addChild(supElements, supElement);
        }
    }

    /**
     * Writes a vchMainDataMappings container under root with one row per factor mapping. Each row
     * repeats the mapping number given by the caller, and unmarshal does not read that number
     * back.
     */
    private void marshalMainBaseMappings(List<VchMainDataMapping> vchMainDataMapping, String number) {
        Element mainElements = new Element("vchMainDataMappings");
        addChild(root, mainElements);
        for(VchMainDataMapping vchMainData : vchMainDataMapping)
        {
            Element mainElement = new Element("vchMainDataMapping");
            addChild(mainElement, "mainfactorkey", vchMainData.getFactorkey());
            addChild(mainElement, "mainfactorsource", vchMainData.getFactorsource());
            addChild(mainElement, "mainexpkey",vchMainData.getExpkey());
            addChild(mainElement, "mainexpdescentity", vchMainData.getExpdescentity());
            // On reading, only the text "1" in isfield counts as true; any other text, or a
            // missing tag, gives false.
            addChild(mainElement, "isfield",vchMainData.isField());
            addChild(mainElement, "number",number);
            addChild(mainElements, mainElement);
        }
    }

    /**
     * Same layout as marshalMainBaseMappings for the supplementary factor rows, with sup-prefixed
     * tag names except for isfield and number.
     */
    private void marshalSupBaseMappings(List<VchSupDataMapping> vchSupDataMapping,String number) {
        Element supElements = new Element("vchSupDataMappings");
        addChild(root, supElements);
        for(VchSupDataMapping vchsupData : vchSupDataMapping)
        {
            Element supElement = new Element("vchSupDataMapping");
            addChild(supElement, "supfactorkey", vchsupData.getFactorkey());
            addChild(supElement, "supfactorsource", vchsupData.getFactorsource());
            addChild(supElement, "supexpkey", vchsupData.getExpkey());
            addChild(supElement, "supexpdescentity",vchsupData.getExpdescentity());
            addChild(supElement, "isfield", vchsupData.isField());
            addChild(supElement, "number",number);
            addChild(supElements, supElement);
        }
    }

    /**
     * Rebuilds a VchTplCashflow from the element written by marshal. A null source, or an element
     * with no children, returns a new empty object rather than null, so callers always get an
     * instance.
     */
    @Override
    public Object unmarshal(Object source, final UnmarshallingContext context) {
        VchTplCashflow cashflow = new VchTplCashflow();
        if (source == null) {
            return cashflow;
        }
        Element data = (Element)source;
        if (data.getChildren().size() == 0) {
            return cashflow;
        }
        String type = getElementText(data.getChild("type"));
        cashflow.setSourcetype(type);
        // Each const is resolved first by its stored id, then by its number, so the template
        // survives items whose ids differ as long as the number still exists. Nodes that match
        // neither way are dropped from the list and from the description.
        if ("fix".equalsIgnoreCase(type)) {
            Element constsElement = data.getChild("consts");
            StringBuilder constDesc = new StringBuilder();
            if(constsElement != null) {

                // constIndex counts only resolved items; a separator goes before each one after
                // the first. With two nodes that both resolve, the description becomes
                // "number name/number name", with no slash after the last.
                List<Element> constNodes = constsElement.getChildren("const");
                int constIndex = 0;
                for(Element node : constNodes) {
                    VchTplCashflowConst consts = new VchTplCashflowConst();

                    // A missing fid becomes "0" so that the id query can still be built; the
                    // number lookup below takes over whenever the id query returns nothing.
                    String idStr = node.getChildText("fid") != null ? node.getChildText("fid") : "0";
                    String numberStr = node.getChildText("number");

                    QFilter filter = new QFilter("id", "=", Long.parseLong(idStr));
                    DynamicObject object = QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,name,masterid", new QFilter[] {filter});
                    if(object != null) {
                        // Id, name and number are taken from the database row, not from the XML,
                        // so the rebuilt item reflects the current record.
                        consts.setCashflowConstId(object.getLong("id"));
                        consts.setCashflowConstName(object.getString("name"));
                        consts.setCashflowConstNumber(object.getString("number"));
                        consts.setFilterSet(SerializationUtils.fromJsonString(node.getChildText("filter"), VchTplExpression.class));
                        cashflow.getVchFixData().add(consts);
                        if(constIndex > 0) {
                            constDesc.append('/');
                        }
                        constDesc.append(object.getString("number"));
                        constDesc.append(" ");
                        constDesc.append(object.getString("name"));
                        constIndex++;
                    } else {
                        // When several rows share the number, the first returned row is used.
                        filter = new QFilter("number", "=", numberStr);
                        DynamicObjectCollection account = QueryServiceHelper.query("gl_cashflowitem", "id,number,name,masterid", new QFilter[] {filter});

                        if(account != null && account.size() > 0) {
                            DynamicObject acct = account.get(0);
                            consts.setCashflowConstId(acct.getLong("id"));
                            consts.setCashflowConstName(acct.getString("name"));
                            consts.setCashflowConstNumber(acct.getString("number"));
                            consts.setFilterSet(SerializationUtils.fromJsonString(node.getChildText("filter"), VchTplExpression.class));
                            cashflow.getVchFixData().add(consts);
                            if(constIndex > 0) {
                                constDesc.append('/');
                            }
                            constDesc.append(acct.getString("number"));
                            constDesc.append(" ");
                            constDesc.append(acct.getString("name"));
                            constIndex++;
                        }
                    }
                }
                // marshal writes the list only when this rebuilt description is non-blank, so a
                // list that resolved at least one item is written again on the next save.
                cashflow.setNewconstdesc(constDesc.toString());
            }

            // Supplementary items follow the same id-then-number resolution and separator rule as
            // the consts above, reading the _sup tags.
            Element supsElement = data.getChild("sups");
            StringBuilder supDesc = new StringBuilder();
            if(supsElement != null) {
                List<Element> supNodes = supsElement.getChildren("sup");

                int supIndex = 0;
                for(Element node : supNodes) {
                    VchTplSuppcfitem item = new VchTplSuppcfitem();
                    String idStr = node.getChildText("fid_sup") != null ? node.getChildText("fid_sup") : "0";
                    String numberStr = node.getChildText("number_sup");

                    QFilter filter = new QFilter("id", "=", Long.parseLong(idStr));
                    DynamicObject object = QueryServiceHelper.queryOne("gl_cashflowitem", "id,number,name,masterid", new QFilter[] {filter});
                    if(object != null) {
                        item.setSuppcfitemId(object.getLong("id"));
                        item.setSuppcfitemName(object.getString("name"));
                        item.setSuppcfitemNumber(object.getString("number"));
                        item.setFilterSet(SerializationUtils.fromJsonString(node.getChildText("filter_sup"), VchTplExpression.class));
                        cashflow.getVchFixSuppcfData().add(item);
                        if(supIndex > 0) {
                            supDesc.append('/');
                        }
                        supDesc.append(object.getString("number"));
                        supDesc.append(" ");
                        supDesc.append(object.getString("name"));
                        supIndex++;
                    } else {
                        filter = new QFilter("number", "=", numberStr);
                        DynamicObjectCollection account = QueryServiceHelper.query("gl_cashflowitem", "id,number,name,masterid", new QFilter[] {filter});
                        if(account != null && account.size() > 0) {
                            DynamicObject acct = account.get(0);
                            item.setSuppcfitemId(acct.getLong("id"));
                            item.setSuppcfitemName(acct.getString("name"));
                            item.setSuppcfitemNumber(acct.getString("number"));
                            item.setFilterSet(SerializationUtils.fromJsonString(node.getChildText("filter_sup"), VchTplExpression.class));
                            cashflow.getVchFixSuppcfData().add(item);
                            if(supIndex > 0) {
                                supDesc.append('/');
                            }
                            supDesc.append(acct.getString("number"));
                            supDesc.append(" ");
                            supDesc.append(acct.getString("name"));
                            supIndex++;
                        }
                    }
                }
                cashflow.setNewsuppcfitemdesc(supDesc.toString());
            }


        } else if ("mapping".equalsIgnoreCase(type)) {
            // Mapping references are resolved by number through loadFromCache. When more than one
            // row matches, the first value of the returned map is used; when none matches, the
            // mapping id stays unset and its factor rows are not read.
            QFilter filter = new QFilter("number", "=", getElementText(data.getChild("number")));
            Map<Object, DynamicObject> account = BusinessDataServiceHelper.loadFromCache("ai_basedatamapping", "id,number,name", new QFilter[] {filter});

            if(account != null && account.size() > 0) {
                DynamicObject acct = account.values().toArray(new DynamicObject[0])[0];

                cashflow.setFieldmappingid(acct.getLong("id"));
                Element vchMainDataMappings = data.getChild("vchMainDataMappings");
                if(null != vchMainDataMappings) {
                    unmarshalMainBaseMappings(cashflow, vchMainDataMappings, acct.getLong("id"));
                }
            }

            // The source field and main expression are set whether or not the mapping was found.
            cashflow.setSourcefield(getElementText(data.getChild("field")));
            cashflow.setExp(getElementText(data.getChild("exp")));

            // Same lookup for the supplementary mapping, keyed on number_sup; its expression is
            // likewise set regardless of the lookup.
            QFilter filter_s = new QFilter("number", "=", getElementText(data.getChild("number_sup")));
            Map<Object, DynamicObject> account_s  = BusinessDataServiceHelper.loadFromCache("ai_basedatamapping", "id,number,name", new QFilter[] {filter_s});

            if(account_s != null && account_s.size() > 0) {
                DynamicObject acct = account_s.values().toArray(new DynamicObject[0])[0];
                cashflow.setSupmappingid(acct.getLong("id"));
                Element vchSupDataMappings = data.getChild("vchSupDataMappings");
                if(null != vchSupDataMappings) {
                    unmarshalSupBaseMappings(cashflow, vchSupDataMappings, acct.getLong("id"));
                }
            }

            cashflow.setSupexp(getElementText(data.getChild("exp_sup")));
        } else if ("exp".equalsIgnoreCase(type)) {
            // The exp type carries only the two expression strings, with no lookups.
            cashflow.setExp(getElementText(data.getChild("exp")));
            cashflow.setSupexp(getElementText(data.getChild("exp_sup")));
        }

        return cashflow;
    }

    /**
     * Appends one VchMainDataMapping per child of the container to the template's existing list,
     * reading the main-prefixed tags; an empty container adds nothing.
     */
    private void unmarshalMainBaseMappings(VchTplCashflow cashflow, Element vchMainDatas, long mappingId) {
        List<Element> nodes = vchMainDatas.getChildren();
        if(null == nodes || nodes.isEmpty()) return;
        for(Element node : nodes) {
            VchMainDataMapping mainMapping = new VchMainDataMapping();
            mainMapping.setFactorkey(node.getChildText("mainfactorkey"));
            mainMapping.setFactorsource(node.getChildText("mainfactorsource"));
            mainMapping.setExpkey(node.getChildText("mainexpkey"));
            mainMapping.setExpdescentity(node.getChildText("mainexpdescentity"));
            // Only "1" is true; any other text or a missing isfield tag gives false, matching the
            // supplementary reader.
            boolean isfield = "1".equals(node.getChildText("isfield"));
            mainMapping.setField(isfield);
            cashflow.getVchMainDataMapping().add(mainMapping);
        }
    }

    /**
     * Supplementary counterpart, reading the sup-prefixed tags into VchSupDataMapping rows on the
     * template's supplementary list.
     */
    private void unmarshalSupBaseMappings(VchTplCashflow cashflow, Element vchSupDatas, long mappingId) {
        List<Element> nodes = vchSupDatas.getChildren();
        if(null == nodes || nodes.isEmpty()) return;
        for(Element node : nodes) {
            VchSupDataMapping supMapping = new VchSupDataMapping();
            supMapping.setFactorkey(node.getChildText("supfactorkey"));
            supMapping.setFactorsource(node.getChildText("supfactorsource"));
            supMapping.setExpkey(node.getChildText("supexpkey"));
            supMapping.setExpdescentity(node.getChildText("supexpdescentity"));
            boolean isfield = "1".equals(node.getChildText("isfield"));
            supMapping.setField(isfield);
            cashflow.getVchSupDataMapping().add(supMapping);
        }
    }

    /**
     * Returns the fixed type key of this converter.
     */
    @Override
    public String getType() {
        return "cashflow";
    }

}
