/*
 * Encodes a login's email and password into one string via utils.generate_string, optionally
 * preceded by an extra leading value.
 */
package com.renrodor.consumerapp;

import java.util.ArrayList;

public class Loginauthentication_string_value implements String_value_builder {
	 String email_id;
	 String password;
	/**
	 * Copies both values at construction, so later setter calls on the value object are not seen
	 * here.
	 */
	public Loginauthentication_string_value(
			Login_check_vo login_check_vo) {
		this.email_id = login_check_vo.getEmail_id();
		this.password = login_check_vo.getPassword();
	}
	@Override
	public String getStringvalue() {
		ArrayList<String> perameters =new ArrayList<String>();
		perameters.add(email_id);
		perameters.add(password);
		String stringvalue = utils.generate_string(perameters);
		return stringvalue;
	}

	/**
	 * Same as getStringvalue(), with prleft placed first, giving the order prleft, email,
	 * password.
	 */
	public String getStringvalue(String prleft) {
		ArrayList<String> perameters =new ArrayList<String>();
		perameters.add(prleft);
		perameters.add(email_id);
		perameters.add(password);
		String stringvalue = utils.generate_string(perameters);
		return stringvalue;
	}
}
