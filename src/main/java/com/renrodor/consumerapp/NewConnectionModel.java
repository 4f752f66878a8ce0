/*
 * A Serializable bean of text fields, one integer total and one boolean flag, each read and
 * written through a plain getter and setter pair. Because it is Serializable, a whole record can
 * travel in a Bundle or an Intent extra. No method checks or converts values, so whatever a caller
 * sets is returned unchanged.
 */
package com.renrodor.consumerapp;

import java.io.Serializable;

public class NewConnectionModel implements Serializable {
	private String CATEGORY;
	private String CONSNAME;
	private String REGDATE;
	private String REQUESTtype;
	private String TRANID;
	/**
	 * The total is an int while the individual charges below are strings; nothing here adds them
	 * up, so setting a charge never changes GRANDTOT.
	 */
	private int GRANDTOT;
	
	/**
	 * These charge fields, like the tax fields below, stay as text and are null until set.
	 */
	private String SVCHGS, SLCHGS, SDCHGS, DEVCHGS, ADVCHGS, OTHERCHGS, APPFEES;

	private String PHONENO;
	private String EMAIL;
	private String regno;
	
	/**
	 * Read through isServiceReq() and written through setServiceReq(), following the boolean bean
	 * naming rather than the field name.
	 */
	private boolean isServiceReq;
	private String serviceType;
	private String CGST, SGST;

	public String getRegno() {
		return regno;
	}

	public void setRegno(String regno) {
		this.regno = regno;
	}

	public String getCATEGORY() {
		return CATEGORY;
	}

	public void setCATEGORY(String cATEGORY) {
		this.CATEGORY = cATEGORY;
	}

	public String getCONSNAME() {
		return CONSNAME;
	}

	public void setCONSNAME(String cONSNAME) {
		this.CONSNAME = cONSNAME;
	}

	public String getREGDATE() {
		return REGDATE;
	}

	public void setREGDATE(String rEGDATE) {
		this.REGDATE = rEGDATE;
	}

	public String getREQUESTtype() {
		return REQUESTtype;
	}

	public void setREQUESTtype(String rEQUESTtype) {
		this.REQUESTtype = rEQUESTtype;
	}

	public int getGRANDTOT() {
		return GRANDTOT;
	}

	public void setGRANDTOT(int gRANDTOT) {
		this.GRANDTOT = gRANDTOT;
	}

	public String getOTHERCHGS() {
		return OTHERCHGS;
	}

	public void setOTHERCHGS(String oTHERCHGS) {
		this.OTHERCHGS = oTHERCHGS;
	}

	public String getADVCHGS() {
		return ADVCHGS;
	}

	public void setADVCHGS(String aDVCHGS) {
		this.ADVCHGS = aDVCHGS;
	}

	public String getSVCHGS() {
		return SVCHGS;
	}

	public void setSVCHGS(String sVCHGS) {
		this.SVCHGS = sVCHGS;
	}

	public String getSLCHGS() {
		return SLCHGS;
	}

	public void setSLCHGS(String sLCHGS) {
		this.SLCHGS = sLCHGS;
	}

	public String getSDCHGS() {
		return SDCHGS;
	}

	public void setSDCHGS(String sDCHGS) {
		this.SDCHGS = sDCHGS;
	}

	public String getDEVCHGS() {
		return DEVCHGS;
	}

	public void setDEVCHGS(String dEVCHGS) {
		this.DEVCHGS = dEVCHGS;
	}

	public String getAPPFEES() {
		return APPFEES;
	}

	public void setAPPFEES(String aPPFEES) {
		this.APPFEES = aPPFEES;
	}

	public String getTRANID() {
		return TRANID;
	}



	public void setTRANID(String tRANID) {
		this.TRANID = tRANID;
	}



	public String getPHONENO() {
		return PHONENO;
	}



	public void setPHONENO(String pHONENO) {
		this.PHONENO = pHONENO;
	}



	public String getEMAIL() {
		return EMAIL;
	}



	public void setEMAIL(String eMAIL) {
		this.EMAIL = eMAIL;
	}

	public boolean isServiceReq() {
		return isServiceReq;
	}

	public void setServiceReq(boolean serviceReq) {
		isServiceReq = serviceReq;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getCGST() {
		return CGST;
	}

	public void setCGST(String cGST) {
		this.CGST = cGST;
	}

	public String getSGST() {
		return SGST;
	}

	public void setSGST(String sGST) {
		this.SGST = sGST;
	}
}
