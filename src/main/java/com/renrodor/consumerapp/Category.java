/*
 * Holds one service-number string that can be read and replaced.
 */
package com.renrodor.consumerapp;

public class Category {
	
	private String scno;
	
	public Category(String scno) {
		this.scno = scno;
	}
	
	public void setscno(String scno) {
		this.scno = scno;
	}
	
	public String getscno() {
		return scno;
	}

}
