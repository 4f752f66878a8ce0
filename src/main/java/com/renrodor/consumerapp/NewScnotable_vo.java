/*
 * Value object on top of Vo_Builder holding an email id, scno_aadhar, a column value and two
 * flags, with a getter and setter for each.
 */
package com.renrodor.consumerapp;

public class NewScnotable_vo extends Vo_Builder {
	String scno_emailid;
	String scno_aadhar;
	String scno_coloumn;
	
	/**
	 * The flags start as empty strings while the other fields start null, so a flag reads as null
	 * only if it was set to null.
	 */
	String scno_flag1 = "" ,scno_flag2="";
	
	public String getScno_coloumn() {
		return scno_coloumn;
	}
	public void setScno_coloumn(String scno_coloumn) {
		this.scno_coloumn = scno_coloumn;
	}
	public String getScno_emailid() {
		return scno_emailid;
	}
	public void setScno_emailid(String scno_emailid) {
		this.scno_emailid = scno_emailid;
	}
	public String getScno_aadhar() {
		return scno_aadhar;
	}
	public void setScno_aadhar(String scno_aadhar) {
		this.scno_aadhar = scno_aadhar;
	}
	public String getScno_flag1() {
		return scno_flag1;
	}
	public void setScno_flag1(String scno_flag1) {
		this.scno_flag1 = scno_flag1;
	}
	public void setScno_flag2(String scno_flag2) {
		this.scno_flag2 = scno_flag2;
	}
	public String getScno_flag2()
{
	return scno_flag2;
	}


}
