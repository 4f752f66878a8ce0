/*
 * Carries one record as twelve text fields with a plain getter and setter for each, so every value
 * is stored exactly as given, including null, and nothing is parsed or validated.
 */
package com.renrodor.consumerapp.model;

/*
  This model holds data of bill ledger.
 */
public class BillLedgerModel {

    /**
     * Fields with underscores, such as tot_coll and led_month, are reached through camel-case
     * accessors like getTotColl and setLedMonth, so callers use those names, not the field names.
     */
    private String uscno;
    private String ob;
    private String tot_coll;
    private String cat;
    private String led_month;
    private String drrj;
    private String crrj;
    private String tot_dem;
    private String dem;
    private String coll;
    private String status;
    private String cb;

    public void setUscno(String uscno) {
        this.uscno = uscno;
    }

    public String getUscno() {
        return uscno;
    }

    public void setColl(String coll) {
        this.coll = coll;
    }

    public String getColl() {
        return coll;
    }

    public void setOb(String ob) {
        this.ob = ob;
    }

    public String getOb() {
        return ob;
    }

    /**
     * Sets only the tot_coll field; it is not derived from or kept in step with coll, so callers
     * must set both when both are needed.
     */
    public void setTotColl(String tot_coll) {
        this.tot_coll = tot_coll;
    }

    public String getTotColl() {
        return tot_coll;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCat() {
        return cat;
    }

    public void setLedMonth(String led_month) {
        this.led_month = led_month;
    }

    public String getLedMonth() {
        return led_month;
    }

    public void setDrrj(String drrj) {
        this.drrj = drrj;
    }

    public String getDrrj() {
        return drrj;
    }

    public void setCrrj(String crrj) {
        this.crrj = crrj;
    }

    public String getCrrj() {
        return crrj;
    }

    /**
     * Like the collection pair, tot_dem and dem are independent fields, and no setter recomputes
     * one from the other.
     */
    public void setTotDem(String tot_dem) {
        this.tot_dem = tot_dem;
    }

    public String getTotDem() {
        return tot_dem;
    }

    public void setDem(String dem) {
        this.dem = dem;
    }

    public String getDem() {
        return dem;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCb() {
        return cb;
    }

}
