/*
 * Holds the SCNOREG table and column names and builds its CREATE TABLE statement, with SCNO as a
 * text primary key.
 */
package com.renrodor.consumerapp;

public class NewScnoTable {

	static String tableName_scnoreg = "SCNOREG";
	static String scno_scno = "SCNO";
	static String scno_emailid = "EMAILID";
	static String scno_aadhar = "AADHARNO";
	static String scno_flag1 = "FLAG1";
	static String scno_flag2 = "FLAG2";

	public static String getTableName() {
		return tableName_scnoreg;
	}
	
	public static String createScnoRegistrationTable() {

		StringBuilder sb = new StringBuilder();

		// Produces CREATE TABLE SCNOREG(SCNO TEXT PRIMARY KEY,EMAILID TEXT,AADHARNO TEXT,FLAG1
		// TEXT,FLAG2 TEXT), with no space before the parenthesis.
		sb.append("CREATE TABLE ").append(tableName_scnoreg).append("(")
				.append(scno_scno)
				.append(" TEXT PRIMARY KEY,")// Define a primary key
				.append(scno_emailid).append(" TEXT,").append(scno_aadhar)
				.append(" TEXT,").append(scno_flag1).append(" TEXT,")
				.append(scno_flag2).append(" TEXT").append(")");

		return sb.toString();
	}
}
