/*
 * One factor row of a template's main base-data mapping.
 */
package kd.fi.ai;

/**
 * VchSupDataMapping extends this class without adding members, so any change here changes the
 * supplementary factor rows too.
 */
public class VchMainDataMapping {

    private String factorkey;
    private String factorsource;
    private String expkey;
    private String expdescentity;
    /**
     * Defaults to false; the tests expect it written as "1" or "0" under an isfield element and
     * read back to the same flag.
     */
    private boolean field;

    public String getFactorkey() {
        return factorkey;
    }

    public void setFactorkey(String factorkey) {
        this.factorkey = factorkey;
    }

    public String getFactorsource() {
        return factorsource;
    }

    public void setFactorsource(String factorsource) {
        this.factorsource = factorsource;
    }

    public String getExpkey() {
        return expkey;
    }

    public void setExpkey(String expkey) {
        this.expkey = expkey;
    }

    public String getExpdescentity() {
        return expdescentity;
    }

    public void setExpdescentity(String expdescentity) {
        this.expdescentity = expdescentity;
    }

    public boolean isField() {
        return field;
    }

    public void setField(boolean field) {
        this.field = field;
    }
}
