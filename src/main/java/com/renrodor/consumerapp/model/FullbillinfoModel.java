/*
 * Holds one bill's details as many text fields, ranging from identifiers and amounts to meter and
 * time-of-day values. Only the four tod fields can be set through methods here; every other field
 * exposes just a getter, so plain Java callers can read but not assign those values. No getter
 * computes or converts anything: each returns its field as stored, which is null until assigned.
 */
package com.renrodor.consumerapp.model;

public class FullbillinfoModel {

    /**
     * Every field is a String, so amounts, dates and readings are held as text and any arithmetic
     * or date handling must parse them first.
     */
    private String group;

    private String cycle;

    private String circle;

    private String address;

    private String consName;

    /**
     * distname and distName below are two distinct fields because Java names are case-sensitive;
     * getDistname reads this one and getDistName reads the other, and they need not match.
     */
    private String distname;

    private String uscno;

    /**
     * load and connectedload are separate fields with their own getters, getLoad and
     * getConnectedload.
     */
    private String load;

    private String consitionamt;

    private String billACDAmt;

    private String category;

    private String eroName;

    private String blclstatus;

    private String blkvahu;

    private String status;

    private String solarunits;

    private String blclsKVAH;

    private String billnumber;

    private String blopnKVAH;

    /**
     * billedUnits, netunits and averageunits are separate stored values; none is derived here from
     * the readings or from each other.
     */
    private String billedUnits;

    private String billFxdChgsAmt;

    private String billFSA;

    private String billAmt;

    private String billmonthyear;

    /**
     * totaldueamt, totAmt and billAmt are separate fields; no method sums charges or arrears into
     * them, so each holds only what was assigned.
     */
    private String totaldueamt;

    private String netunits;

    private String newarrear;

    private String blrmd;

    private String openRdg;

    private String machinecode;

    private String poleNo;

    private String clrRdg;

    private String mtrMake;

    private String connectedload;

    private String billOthChgs;

    private String billSurChgs;

    private String solaropn;

    private String dtrCode;

    private String secname;

    private String billIntEd;

    private String billED;

    private String billEchgs;

    private String totAmt;

    private String mtrNo;

    private String discDt;

    private String solarclose;

    private String cmsubcat;

    private String phone;

    private String distName;

    private String dueDt;

    /**
     * arrears is independent of newarrear, and neither getter combines them.
     */
    private String arrears;

    private String lossorgain;

    private String averageunits;

    private String phase;

    private String dummyBlACD;

    private String trueup;

    private String mtrSeal;

    private String billCusChgs;

    private String powerfactor;

    private String lastPaidDt;

    private String lastPaidAmt;

    private String adjustments;

    private String billDate;

    /**
     * The three oldmeter fields are held apart from the current meter fields and have getters
     * only.
     */
    private String oldmeterkwh;

    private String oldmeterstatus;

    private String oldmeterkvah;

    private String isd;

    /**
     * The tod fields are the only ones with setters; each setter stores its argument as given,
     * with no trimming, null check or format check.
     */
    private String tod;

    private String todunits;

    private String todpeakunits;

    private String todoffpeakunits;

    public String getTod() {
        return tod;
    }

    /**
     * Overwrites any earlier value; passing null clears it.
     */
    public void setTod(String val) {
        this.tod = val;
    }

    public String getTodunits() {
        return todunits;
    }

    public void setTodunits(String val) {
        this.todunits = val;
    }

    public String getTodpeakunits() {
        return todpeakunits;
    }

    public void setTodpeakunits(String val) {
        this.todpeakunits = val;
    }

    /**
     * The peak and off-peak values are not checked to add up to todunits.
     */
    public String getTodoffpeakunits() {
        return todoffpeakunits;
    }

    public void setTodoffpeakunits(String val) {
        this.todoffpeakunits = val;
    }

    /**
     * From here on, each getter returns its field unchanged, so an unassigned value comes back as
     * null rather than an empty string.
     */
    public String getAdjustments() {
        return adjustments;
    }

    public String getArrears() {
        return arrears;
    }

    public String getBillmonthyear() {
        return billmonthyear;
    }

    /**
     * Reads the lower-case distname field, not the one behind getDistName.
     */
    public String getDistname() {
        return distname;
    }

    public String getBillCusChgs() {
        return billCusChgs;
    }

    public String getConsitionamt() {
        return consitionamt;
    }

    public String getBlclsKVAH() {
        return blclsKVAH;
    }

    public String getEroName() {
        return eroName;
    }

    public String getDueDt() {
        return dueDt;
    }

    public String getConnectedload() {
        return connectedload;
    }

    public String getBillIntEd() {
        return billIntEd;
    }

    public String getBlclstatus() {
        return blclstatus;
    }

    public String getClrRdg() {
        return clrRdg;
    }

    public String getSolaropn() {
        return solaropn;
    }

    public String getGroup() {
        return group;
    }

    public String getUscno() {
        return uscno;
    }

    public String getBlopnKVAH() {
        return blopnKVAH;
    }

    public String getPhase() {
        return phase;
    }

    public String getDiscDt() {
        return discDt;
    }

    public String getDtrCode() {
        return dtrCode;
    }

    public String getBillDate() {
        return billDate;
    }

    /**
     * Returned as stored; it is not recalculated from billAmt, arrears or adjustments.
     */
    public String getTotaldueamt() {
        return totaldueamt;
    }

    public String getBillOthChgs() {
        return billOthChgs;
    }

    public String getMtrSeal() {
        return mtrSeal;
    }

    public String getSecname() {
        return secname;
    }

    public String getNewarrear() {
        return newarrear;
    }

    public String getPowerfactor() {
        return powerfactor;
    }

    public String getBillAmt() {
        return billAmt;
    }

    public String getMachinecode() {
        return machinecode;
    }

    public String getPhone() {
        return phone;
    }

    public String getOldmeterkwh() {
        return oldmeterkwh;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getDummyBlACD() {
        return dummyBlACD;
    }

    public String getCircle() {
        return circle;
    }

    public String getStatus() {
        return status;
    }

    public String getBillACDAmt() {
        return billACDAmt;
    }

    public String getSolarclose() {
        return solarclose;
    }

    public String getOldmeterkvah() {
        return oldmeterkvah;
    }

    public String getBillSurChgs() {
        return billSurChgs;
    }

    public String getTrueup() {
        return trueup;
    }

    public String getConsName() {
        return consName;
    }

    public String getCycle() {
        return cycle;
    }

    public String getBilledUnits() {
        return billedUnits;
    }

    public String getBlkvahu() {
        return blkvahu;
    }

    public String getBillED() {
        return billED;
    }

    public String getLoad() {
        return load;
    }

    public String getLossorgain() {
        return lossorgain;
    }

    public String getBillEchgs() {
        return billEchgs;
    }

    public String getSolarunits() {
        return solarunits;
    }

    public String getLastPaidDt() {
        return lastPaidDt;
    }

    public String getMtrMake() {
        return mtrMake;
    }

    public String getBillFSA() {
        return billFSA;
    }

    public String getNetunits() {
        return netunits;
    }

    public String getLastPaidAmt() {
        return lastPaidAmt;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Independent of totaldueamt and billAmt; returned as stored.
     */
    public String getTotAmt() {
        return totAmt;
    }

    public String getBillFxdChgsAmt() {
        return billFxdChgsAmt;
    }

    public String getBlrmd() {
        return blrmd;
    }

    public String getOldmeterstatus() {
        return oldmeterstatus;
    }

    public String getAverageunits() {
        return averageunits;
    }

    public String getPoleNo() {
        return poleNo;
    }

    public String getCmsubcat() {
        return cmsubcat;
    }

    /**
     * Reads distName with a capital N, a different field from the one getDistname returns.
     */
    public String getDistName() {
        return distName;
    }

    public String getMtrNo() {
        return mtrNo;
    }

    public String getIsd() {
        return isd;
    }

    public String getCategory() {
        return category;
    }

    public String getOpenRdg() {
        return openRdg;
    }


}
