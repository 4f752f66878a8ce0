/*
 * Holds the result of a new service request as text fields, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.renrodor.consumerapp.model;

public class NewServiceSuccessModel {

    public String getADVCHGS() {
        return ADVCHGS;
    }

    public void setADVCHGS(String ADVCHGS) {
        this.ADVCHGS = ADVCHGS;
    }

    public String getAPPFEES() {
        return APPFEES;
    }

    public void setAPPFEES(String APPFEES) {
        this.APPFEES = APPFEES;
    }

    public String getDEVCHGS() {
        return DEVCHGS;
    }

    public void setDEVCHGS(String DEVCHGS) {
        this.DEVCHGS = DEVCHGS;
    }

    public String getCONSNAME() {
        return CONSNAME;
    }

    public void setCONSNAME(String CONSNAME) {
        this.CONSNAME = CONSNAME;
    }

    public String getREQUESTtype() {
        return REQUESTtype;
    }

    public void setREQUESTtype(String REQUESTtype) {
        this.REQUESTtype = REQUESTtype;
    }

    /**
     * GRANDTOT is its own stored value; nothing here adds the fee and charge fields to produce it.
     */
    public String getGRANDTOT() {
        return GRANDTOT;
    }

    public void setGRANDTOT(String GRANDTOT) {
        this.GRANDTOT = GRANDTOT;
    }

    public String getOTHERCHGS() {
        return OTHERCHGS;
    }

    public void setOTHERCHGS(String OTHERCHGS) {
        this.OTHERCHGS = OTHERCHGS;
    }

    public String getSDCHGS() {
        return SDCHGS;
    }

    public void setSDCHGS(String SDCHGS) {
        this.SDCHGS = SDCHGS;
    }

    public String getPHONENO() {
        return PHONENO;
    }

    public void setPHONENO(String PHONENO) {
        this.PHONENO = PHONENO;
    }

    /**
     * Fields are declared after the accessors that use them, which Java allows; all are Strings,
     * null until set.
     */
    private String ADVCHGS;

    private String APPFEES;

    private String REQUESTtype;

    private String DEVCHGS;

    private String CONSNAME;

    private String GRANDTOT;

    public String getUSCNO() {
        return USCNO;
    }

    public void setUSCNO(String USCNO) {
        this.USCNO = USCNO;
    }

    /**
     * USCNO is declared apart from the other fields but behaves the same way.
     */
    private String USCNO;

    private String OTHERCHGS;

    private String SDCHGS;

    private String PHONENO;

    /**
     * regno is the only lower-case field and is read and written through getRegno and setRegno.
     */
    private String regno;

    public String getRegno() {
        return regno;
    }

    public void setRegno(String regno) {
        this.regno = regno;
    }




}
