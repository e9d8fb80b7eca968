/*
 * A voucher template's cash-flow setting. The source type ("fix", "mapping" or "exp") decides
 * which of the other members are in use: the fixed item lists with their descriptions, or the
 * legacy single item ids, the two base-data mappings with their factor rows, or the expressions.
 */
package kd.fi.ai;

import java.util.ArrayList;
import java.util.List;

public class VchTplCashflow {

    private String sourcetype;
    private String newconstdesc;
    private String newsuppcfitemdesc;
    private final List<VchTplCashflowConst> vchFixData = new ArrayList<VchTplCashflowConst>();
    private final List<VchTplSuppcfitem> vchFixSuppcfData = new ArrayList<VchTplSuppcfitem>();
    private long constid;
    private long suppcfid;
    private long fieldmappingid;
    private long supmappingid;
    private String sourcefield;
    private String exp;
    private String supexp;
    private final List<VchMainDataMapping> vchMainDataMapping = new ArrayList<VchMainDataMapping>();
    private final List<VchSupDataMapping> vchSupDataMapping = new ArrayList<VchSupDataMapping>();

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getNewconstdesc() {
        return newconstdesc;
    }

    public void setNewconstdesc(String newconstdesc) {
        this.newconstdesc = newconstdesc;
    }

    public String getNewsuppcfitemdesc() {
        return newsuppcfitemdesc;
    }

    public void setNewsuppcfitemdesc(String newsuppcfitemdesc) {
        this.newsuppcfitemdesc = newsuppcfitemdesc;
    }

    public List<VchTplCashflowConst> getVchFixData() {
        return vchFixData;
    }

    public List<VchTplSuppcfitem> getVchFixSuppcfData() {
        return vchFixSuppcfData;
    }

    /**
     * The single cash-flow item id of legacy data; 0 when none is set.
     */
    public long getConstid() {
        return constid;
    }

    public void setConstid(long constid) {
        this.constid = constid;
    }

    /**
     * The single supplementary item id of legacy data; 0 when none is set.
     */
    public long getSuppcfid() {
        return suppcfid;
    }

    public void setSuppcfid(long suppcfid) {
        this.suppcfid = suppcfid;
    }

    public long getFieldmappingid() {
        return fieldmappingid;
    }

    public void setFieldmappingid(long fieldmappingid) {
        this.fieldmappingid = fieldmappingid;
    }

    public long getSupmappingid() {
        return supmappingid;
    }

    public void setSupmappingid(long supmappingid) {
        this.supmappingid = supmappingid;
    }

    public String getSourcefield() {
        return sourcefield;
    }

    public void setSourcefield(String sourcefield) {
        this.sourcefield = sourcefield;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSupexp() {
        return supexp;
    }

    public void setSupexp(String supexp) {
        this.supexp = supexp;
    }

    public List<VchMainDataMapping> getVchMainDataMapping() {
        return vchMainDataMapping;
    }

    public List<VchSupDataMapping> getVchSupDataMapping() {
        return vchSupDataMapping;
    }
}
