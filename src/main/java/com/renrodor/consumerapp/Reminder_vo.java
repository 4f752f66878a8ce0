/*
 * Mutable holder for one bill reminder, with one private field and a getter and setter for each of
 * the eight reminder table columns.
 */
package com.renrodor.consumerapp;

public class Reminder_vo {
	
	
       
	private String scno;
	private String billamount;
	private String billdate;
	/**
	 * The due date; ScheduleManager shows it in the notification text without parsing it.
	 */
	private String dudate;
        /**
         * The reminder date, which ScheduleManager parses as dd/MM/yyyy; together with scno it
         * also identifies the row to delete.
         */
        private String reminderbefore;
        private String emailId;
        private String flag1;
        private String Recordstatus;
        

	public String getFlag1() {
		return flag1;
	}
	public void setFlag1(String flag1) {
		this.flag1 = flag1;
	}
	public String getReminderbefore() {
		return reminderbefore;
	}
	public void setReminderbefore(String reminderbefore) {
		this.reminderbefore = reminderbefore;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getScno() {
		return scno;
	}
	public void setScno(String scno) {
		this.scno = scno;
	}
	public String getBillamount() {
		return billamount;
	}
	public void setBillamount(String billamount) {
		this.billamount = billamount;
	}
	public String getBilldate() {
		return billdate;
	}
	public void setBilldate(String billdate) {
		this.billdate = billdate;
	}
	public String getDudate() {
		return dudate;
	}
	public void setDudate(String dudate) {
		this.dudate = dudate;
	}
	public String getRecordstatus() {
		return Recordstatus;
	}
	public void setRecordstatus(String recordstatus) {
		Recordstatus = recordstatus;
	}

}
