/*
 * A plain holder for five string values, each with a getter and setter pair that does no checks or
 * conversion; a value stays null until its setter is called.
 */
package com.renrodor.consumerapp;

public class TranHistoryModel {

	private String CSTOTAMT,CSPRDT,CSPRNO,CSREGNO,SERVICENO;

	public String getCSTOTAMT() {
		return CSTOTAMT;
	}

	public void setCSTOTAMT(String cSTOTAMT) {
		CSTOTAMT = cSTOTAMT;
	}

	public String getCSPRDT() {
		return CSPRDT;
	}

	public void setCSPRDT(String cSPRDT) {
		CSPRDT = cSPRDT;
	}

	public String getCSPRNO() {
		return CSPRNO;
	}

	public void setCSPRNO(String cSPRNO) {
		CSPRNO = cSPRNO;
	}

	public String getCSREGNO() {
		return CSREGNO;
	}

	public void setCSREGNO(String cSREGNO) {
		CSREGNO = cSREGNO;
	}

	public String getSERVICENO() {
		return SERVICENO;
	}

	public void setSERVICENO(String sERVICENO) {
		SERVICENO = sERVICENO;
	}
	
	
	
}
