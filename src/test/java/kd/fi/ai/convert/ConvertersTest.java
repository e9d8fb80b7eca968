/*
 * Tests the cashflow and commonassist converters, reached through the two contexts by type key, by
 * writing XML and reading it back. Cash-flow tests first put item or mapping rows into the
 * database with the insert helper, then marshal a VchTplCashflow of one source type. They assert
 * on the element's children, unmarshal it, and check the ids, names and descriptions that the
 * converter is expected to take from those rows. The remaining tests cover an id with no row, a
 * mapping number with no row, null or empty input, and a setting with an empty type.
 */
package kd.fi.ai.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.CommonAssistItem;
import kd.fi.ai.VchComAssistEntryInfo;
import kd.fi.ai.VchMainDataMapping;
import kd.fi.ai.VchSupDataMapping;
import kd.fi.ai.VchTplCashflow;
import kd.fi.ai.VchTplCashflowConst;
import kd.fi.ai.VchTplComAssist;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.VchTplSuppcfitem;
import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

import org.jdom.Element;
import org.junit.Test;

/**
 * Drives both converters as the host's voucher-template code does, with rows of its own in the
 * in-memory database; each test uses ids and numbers of its own.
 */
public class ConvertersTest {

    /**
     * Neither context has fields, so one instance of each serves every test.
     */
    private final MarshallingContext marshalling = new MarshallingContext();
    private final UnmarshallingContext unmarshalling = new UnmarshallingContext();

    private static void insert(String table, Object... values) throws SQLException {
        // Four values give four placeholders for gl_cashflowitem (id, number, name, masterid);
        // anything else gives three, as for ai_basedatamapping (id, number, name); e.g.
        // insert("ai_basedatamapping", 3001L, "MAP31", "Customers") runs INSERT INTO
        // ai_basedatamapping VALUES (?, ?, ?).
        String sql = "INSERT INTO " + table + " VALUES (?, ?, ?" + (values.length == 4 ? ", ?)" : ")");
        try (PreparedStatement statement = QueryServiceHelper.connection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    /**
     * Sets id and number but never the name, so any name seen after reading back comes from the
     * database.
     */
    private static VchTplCashflowConst cashflowConst(long id, String number) {
        VchTplCashflowConst item = new VchTplCashflowConst();
        item.setCashflowConstId(id);
        item.setCashflowConstNumber(number);
        item.setFilterSet(new VchTplExpression());
        return item;
    }

    /**
     * The root is named "cashflow" and the converter is found by the same key; unmarshall below
     * reads it back by that key too.
     */
    private Element marshall(VchTplCashflow cashflow) {
        return (Element)marshalling.marshall("cashflow", "cashflow", cashflow);
    }

    private VchTplCashflow unmarshall(Element element) {
        return (VchTplCashflow)unmarshalling.unmarshall("cashflow", element);
    }

    @Test
    public void fixWithNewStyleListsRoundTrips() throws SQLException {
        insert("gl_cashflowitem", 1001L, "CF11", "Sales", 1001L);
        insert("gl_cashflowitem", 1002L, "CF12", "Refunds", 1002L);
        insert("gl_cashflowitem", 1003L, "CF13", "Loans", 1003L);
        VchTplCashflow cashflow = new VchTplCashflow();
        cashflow.setSourcetype("fix");
        cashflow.setNewconstdesc("CF11 Sales/CF12 Refunds");
        cashflow.setNewsuppcfitemdesc("CF13 Loans");
        cashflow.getVchFixData().add(cashflowConst(1001L, "CF11"));
        cashflow.getVchFixData().add(cashflowConst(1002L, "CF12"));
        VchTplSuppcfitem sup = new VchTplSuppcfitem();
        sup.setSuppcfitemId(1003L);
        sup.setSuppcfitemNumber("CF13");
        sup.setFilterSet(new VchTplExpression());
        cashflow.getVchFixSuppcfData().add(sup);

        Element xml = marshall(cashflow);
        assertEquals("fix", xml.getChildText("type"));
        List<?> consts = xml.getChild("consts").getChildren("const");
        assertEquals(2, consts.size());
        // Index 1 must hold 1002, so the written order follows the list order.
        assertEquals("1002", ((Element)consts.get(1)).getChildText("fid"));
        assertEquals("{}", ((Element)consts.get(1)).getChildText("filter"));
        assertEquals("CF13", xml.getChild("sups").getChild("sup").getChildText("number_sup"));

        VchTplCashflow back = unmarshall(xml);
        assertEquals(2, back.getVchFixData().size());
        assertEquals(1002L, back.getVchFixData().get(1).getCashflowConstId());
        // cashflowConst never set this name, so "Refunds" has to come from row 1002.
        assertEquals("Refunds", back.getVchFixData().get(1).getCashflowConstName());
        assertNotNull(back.getVchFixData().get(0).getFilterSet());
        assertEquals("CF11 Sales/CF12 Refunds", back.getNewconstdesc());
        assertEquals(1003L, back.getVchFixSuppcfData().get(0).getSuppcfitemId());
        assertNotNull(back.getVchFixSuppcfData().get(0).getFilterSet());
        assertEquals("CF13 Loans", back.getNewsuppcfitemdesc());
    }

    @Test
    public void fixWithLegacyIdsComesBackAsLists() throws SQLException {
        insert("gl_cashflowitem", 2001L, "CF21", "Wages", 2001L);
        insert("gl_cashflowitem", 2002L, "CF22", "Rent", 2002L);
        VchTplCashflow cashflow = new VchTplCashflow();
        cashflow.setSourcetype("fix");
        cashflow.setNewconstdesc(" ");
        cashflow.setConstid(2001L);
        cashflow.setSuppcfid(2002L);

        Element xml = marshall(cashflow);
        Element item = xml.getChild("consts").getChild("const");
        assertEquals("2001", item.getChildText("fid"));
        assertEquals("CF21", item.getChildText("number"));
        assertEquals("Rent", xml.getChild("sups").getChild("sup").getChildText("name_sup"));

        VchTplCashflow back = unmarshall(xml);
        assertEquals(2001L, back.getVchFixData().get(0).getCashflowConstId());
        // The blank description comes back rebuilt from the row as number, a space and name:
        // "CF21" + " " + "Wages".
        assertEquals("CF21 Wages", back.getNewconstdesc());
        assertEquals(2002L, back.getVchFixSuppcfData().get(0).getSuppcfitemId());
        assertEquals("CF22 Rent", back.getNewsuppcfitemdesc());
    }

    @Test
    public void mappingRoundTripsWithItsFactorRows() throws SQLException {
        insert("ai_basedatamapping", 3001L, "MAP31", "Customers");
        insert("ai_basedatamapping", 3002L, "MAP32", "Suppliers");
        VchTplCashflow cashflow = new VchTplCashflow();
        cashflow.setSourcetype("mapping");
        cashflow.setFieldmappingid(3001L);
        cashflow.setSupmappingid(3002L);
        cashflow.setSourcefield("customer");
        cashflow.setExp("customer.number");
        cashflow.setSupexp("supplier.number");
        VchMainDataMapping main = new VchMainDataMapping();
        main.setFactorkey("customer");
        main.setField(true);
        cashflow.getVchMainDataMapping().add(main);
        VchSupDataMapping sup = new VchSupDataMapping();
        sup.setFactorkey("supplier");
        sup.setExpdescentity("bd_supplier");
        cashflow.getVchSupDataMapping().add(sup);

        Element xml = marshall(cashflow);
        assertEquals("MAP31", xml.getChildText("number"));
        assertEquals("MAP32", xml.getChildText("number_sup"));
        assertEquals("1", xml.getChild("vchMainDataMappings").getChild("vchMainDataMapping").getChildText("isfield"));
        // The supplementary row never had setField called, so its default false is written as "0".
        assertEquals("0", xml.getChild("vchSupDataMappings").getChild("vchSupDataMapping").getChildText("isfield"));

        VchTplCashflow back = unmarshall(xml);
        assertEquals(3001L, back.getFieldmappingid());
        assertEquals(3002L, back.getSupmappingid());
        assertEquals("customer", back.getSourcefield());
        assertEquals("customer", back.getVchMainDataMapping().get(0).getFactorkey());
        assertTrue(back.getVchMainDataMapping().get(0).isField());
        assertEquals("bd_supplier", back.getVchSupDataMapping().get(0).getExpdescentity());
        assertEquals(false, back.getVchSupDataMapping().get(0).isField());
        assertEquals("customer.number", back.getExp());
        assertEquals("supplier.number", back.getSupexp());
    }

    @Test
    public void expressionsRoundTrip() {
        VchTplCashflow cashflow = new VchTplCashflow();
        cashflow.setSourcetype("exp");
        cashflow.setExp("a+b");
        cashflow.setSupexp("c");

        VchTplCashflow back = unmarshall(marshall(cashflow));
        assertEquals("exp", back.getSourcetype());
        assertEquals("a+b", back.getExp());
        assertEquals("c", back.getSupexp());
    }

    /**
     * Each text field gets a different value built from number, so fields swapped between elements
     * would fail the comparisons below.
     */
    private static VchComAssistEntryInfo entry(String number, int seq, boolean balance, boolean require) {
        CommonAssistItem item = new CommonAssistItem();
        item.setComassistname("Assist " + number);
        item.setComassistnumber(number);
        item.setValuesourcetype("field");
        item.setSeq(seq);
        item.setValuesource("source" + seq);
        item.setIsbalance(balance);
        item.setIsrequire(require);
        VchComAssistEntryInfo entry = new VchComAssistEntryInfo();
        entry.setComAssist(item);
        entry.setComAssistdesc("desc " + number);
        entry.setComAssistItem("item " + number);
        entry.setComAssistItemdesc("item desc " + number);
        entry.setComAsst("asst " + number);
        entry.setExp("exp " + number);
        entry.setExpdesc("exp desc " + number);
        entry.setType("type " + number);
        return entry;
    }

    @Test
    public void commonAssistEntriesRoundTrip() {
        VchTplComAssist comAssist = new VchTplComAssist();
        // The two entries have opposite flags, so each flag is checked both as true and as false.
        comAssist.getItemClassMaps().add(entry("A1", 1, true, false));
        comAssist.getItemClassMaps().add(entry("A2", 2, false, true));

        // Left as Object because unmarshall takes an Object source.
        Object xml = marshalling.marshall("commonassist", "commonassist", comAssist);
        VchTplComAssist back = (VchTplComAssist)unmarshalling.unmarshall("commonassist", xml);

        assertEquals(2, back.getItemClassMaps().size());
        for (int i = 0; i < 2; i++) {
            VchComAssistEntryInfo expected = comAssist.getItemClassMaps().get(i);
            VchComAssistEntryInfo actual = back.getItemClassMaps().get(i);
            assertEquals(expected.getComAssistdesc(), actual.getComAssistdesc());
            assertEquals(expected.getComAssistItem(), actual.getComAssistItem());
            assertEquals(expected.getComAssistItemdesc(), actual.getComAssistItemdesc());
            assertEquals(expected.getComAsst(), actual.getComAsst());
            assertEquals(expected.getExp(), actual.getExp());
            assertEquals(expected.getExpdesc(), actual.getExpdesc());
            assertEquals(expected.getType(), actual.getType());
            CommonAssistItem expectedItem = expected.getComAssist();
            CommonAssistItem actualItem = actual.getComAssist();
            assertEquals(expectedItem.getComassistname(), actualItem.getComassistname());
            assertEquals(expectedItem.getComassistnumber(), actualItem.getComassistnumber());
            assertEquals(expectedItem.getValuesourcetype(), actualItem.getValuesourcetype());
            assertEquals(expectedItem.getSeq(), actualItem.getSeq());
            assertEquals(expectedItem.getValuesource(), actualItem.getValuesource());
            assertEquals(expectedItem.isIsbalance(), actualItem.isIsbalance());
            assertEquals(expectedItem.isIsrequire(), actualItem.isIsrequire());
        }
    }

    @Test
    public void itemsAreFoundByNumberWhenTheIdIsGoneAndDroppedWhenNeitherMatches() throws SQLException {
        insert("gl_cashflowitem", 4001L, "CF41", "Interest", 4001L);
        VchTplCashflow cashflow = new VchTplCashflow();
        cashflow.setSourcetype("fix");
        cashflow.setNewconstdesc("CF41 Interest");
        cashflow.getVchFixData().add(cashflowConst(4999L, "CF41"));
        cashflow.getVchFixData().add(cashflowConst(4998L, "CF49"));

        VchTplCashflow back = unmarshall(marshall(cashflow));
        assertEquals(1, back.getVchFixData().size());
        assertEquals(4001L, back.getVchFixData().get(0).getCashflowConstId());
        assertEquals("Interest", back.getVchFixData().get(0).getCashflowConstName());
    }

    @Test
    public void missingMappingLeavesTheIdUnsetButReadsTheExpression() {
        Element xml = new Element("cashflow");
        xml.addContent(new Element("type").setText("mapping"));
        xml.addContent(new Element("number").setText("MAP59"));
        xml.addContent(new Element("exp").setText("customer.name"));

        VchTplCashflow back = unmarshall(xml);
        assertEquals(0L, back.getFieldmappingid());
        assertEquals("customer.name", back.getExp());
    }

    @Test
    public void emptySourcesGiveEmptyResults() {
        for (Element element : new Element[] {null, new Element("cashflow")}) {
            VchTplCashflow cashflow = unmarshall(element);
            assertEquals(null, cashflow.getSourcetype());
            assertTrue(cashflow.getVchFixData().isEmpty());
            VchTplComAssist comAssist = (VchTplComAssist)unmarshalling.unmarshall("commonassist", element);
            assertTrue(comAssist.getItemClassMaps().isEmpty());
        }

        // With an empty source type, nothing is written under the root even though an expression
        // is set; a null value and a setting with no entries also give empty roots.
        VchTplCashflow noType = new VchTplCashflow();
        noType.setSourcetype("");
        noType.setExp("a+b");
        Element xml = marshall(noType);
        assertEquals("cashflow", xml.getName());
        assertTrue(xml.getChildren().isEmpty());
        assertTrue(marshall(null).getChildren().isEmpty());
        Element noEntries = (Element)marshalling.marshall("commonassist", "commonassist", new VchTplComAssist());
        assertTrue(noEntries.getChildren().isEmpty());
    }
}
