/*
 * Plays the host's caller: puts two cash-flow items of its own into the database, writes a "fix"
 * cash-flow setting and a common-assist setting to XML through MarshallingContext, prints the
 * XML, reads both back through UnmarshallingContext and prints what it got.
 */
package example;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.CommonAssistItem;
import kd.fi.ai.VchComAssistEntryInfo;
import kd.fi.ai.VchTplCashflow;
import kd.fi.ai.VchTplCashflowConst;
import kd.fi.ai.VchTplComAssist;
import kd.fi.ai.VchTplExpression;
import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Each step below depends on the one before it: the rows must exist before the cash-flow setting
 * is read back, and the element written for each setting is the one read back.
 */
public class Example {

    /**
     * SQLException can come only from the inserts; the two contexts throw IllegalArgumentException
     * when no converter registered through ServiceLoader reports the requested type.
     */
    public static void main(String[] args) throws SQLException {
        // MERGE with KEY (id) replaces a row that already has the same id instead of adding
        // another, so main can run again over the same database.
        try (PreparedStatement insert = QueryServiceHelper.connection().prepareStatement(
                "MERGE INTO gl_cashflowitem (id, number, name, masterid) KEY (id) VALUES (?, ?, ?, ?)")) {
            // Values are in the column order id, number, name, masterid; here each masterid equals
            // its id.
            Object[][] items = {{101L, "CF01", "Sales receipts", 101L}, {102L, "CF02", "Tax refunds", 102L}};
            for (Object[] item : items) {
                // JDBC parameters count from 1, hence i + 1.
                for (int i = 0; i < item.length; i++) {
                    insert.setObject(i + 1, item[i]);
                }
                insert.executeUpdate();
            }
        }

        VchTplCashflow cashflow = new VchTplCashflow();
        cashflow.setSourcetype("fix");
        cashflow.setNewconstdesc("CF01 Sales receipts/CF02 Tax refunds");
        // Ids 101 and 102 are the rows inserted above; only the ids are set, and the number and
        // name printed after reading back are expected, as in the tests, to come from those rows.
        for (long id = 101L; id <= 102L; id++) {
            VchTplCashflowConst item = new VchTplCashflowConst();
            item.setCashflowConstId(id);
            // An empty filter set; the tests expect it to be written as the text {} and read back
            // as a non-null object.
            item.setFilterSet(new VchTplExpression());
            // getVchFixData returns the setting's own final list, so adding to it fills the
            // setting directly.
            cashflow.getVchFixData().add(item);
        }

        CommonAssistItem assist = new CommonAssistItem();
        assist.setComassistname("Customer");
        assist.setComassistnumber("CUST");
        assist.setValuesourcetype("field");
        assist.setSeq(1);
        assist.setValuesource("customer");
        // isrequire is never set, so it stays false and prints as false.
        assist.setIsbalance(true);
        VchComAssistEntryInfo entry = new VchComAssistEntryInfo();
        entry.setComAssist(assist);
        entry.setComAssistdesc("Customer");
        entry.setType("mapping");
        VchTplComAssist comAssist = new VchTplComAssist();
        comAssist.getItemClassMaps().add(entry);

        MarshallingContext marshalling = new MarshallingContext();
        // The first argument names the root element and the second picks the converter by its
        // getType(); the cast holds because AbstractConverter.marshal returns the Element it
        // built.
        Element cashflowXml = (Element)marshalling.marshall("cashflow", "cashflow", cashflow);
        Element comAssistXml = (Element)marshalling.marshall("commonassist", "commonassist", comAssist);
        // The pretty format puts each child on its own indented line.
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        System.out.println(outputter.outputString(cashflowXml));
        System.out.println(outputter.outputString(comAssistXml));

        UnmarshallingContext unmarshalling = new UnmarshallingContext();
        // unmarshall gets only the type key and the element, so the same key "cashflow" must be
        // passed again.
        VchTplCashflow cashflowBack = (VchTplCashflow)unmarshalling.unmarshall("cashflow", cashflowXml);
        System.out.println("cash-flow type: " + cashflowBack.getSourcetype());
        System.out.println("cash-flow items: " + cashflowBack.getNewconstdesc());
        for (VchTplCashflowConst item : cashflowBack.getVchFixData()) {
            System.out.println("  item " + item.getCashflowConstId() + " " + item.getCashflowConstNumber() + " " + item.getCashflowConstName());
        }
        VchTplComAssist comAssistBack = (VchTplComAssist)unmarshalling.unmarshall("commonassist", comAssistXml);
        for (VchComAssistEntryInfo back : comAssistBack.getItemClassMaps()) {
            CommonAssistItem item = back.getComAssist();
            // getValuesource returns an Object, so its toString() is printed.
            System.out.println("assist entry " + back.getType() + ": " + item.getComassistnumber() + " " + item.getComassistname()
                    + ", seq " + item.getSeq() + ", value source " + item.getValuesource()
                    + ", balance " + item.isIsbalance() + ", required " + item.isIsrequire());
        }
    }
}
