/*
 * Builds LOGIN_CHECK request parameters from a login value object;
 * Loginauthentication_string_value encodes the fields, and Server_communication turns the map into
 * RequestParams.
 */
package com.renrodor.consumerapp;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class Loginauthentication_controller extends maincontextcontroller {
	Login_check_vo vo;
	/**
	 * Shared by both methods; each call overwrites the same two keys, so the map holds only the
	 * latest call's values.
	 */
	Map<String, String> params = new HashMap<String, String>();
	Loginauthentication_string_value v ;

	public Loginauthentication_controller(Login_check_vo vo){
			this.vo = vo;
		    v = new Loginauthentication_string_value(vo);
	}

public RequestParams authentication_check(){
	params.put("T_CODE", "LOGIN_CHECK");
	params.put("T_CODE_VALUE", v.getStringvalue());
	RequestParams request_params = new Server_communication(params).getrequest_params_object();
	return request_params;
}

	public RequestParams authentication_check(String prleft){
		params.put("T_CODE", "LOGIN_CHECK");
		params.put("T_CODE_VALUE", v.getStringvalue(prleft));
		RequestParams request_params = new Server_communication(params).getrequest_params_object();
		return request_params;
	}
}
