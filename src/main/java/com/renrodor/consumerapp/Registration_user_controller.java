/*
 * Builds the request parameters for registering a new user: a REGISTRATION_USER code plus a value
 * string built from the user's details, wrapped by Server_communication.
 */
package com.renrodor.consumerapp;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class Registration_user_controller {

	User_registration_vo local;
	Map<String, String> params = new HashMap<String, String>();

	public Registration_user_controller(User_registration_vo local) {
		this.local = local;
		v = new Registrationuser_string_value(this.local);
	}

	Registrationuser_string_value v;

	public RequestParams new_user_registration_process() {

		params.put("T_CODE", "REGISTRATION_USER");
		// The params map is a field, so each call overwrites the same two keys.
		params.put("T_CODE_VALUE", v.getStringvalue());

		return new Server_communication(params).getrequest_params_object();

	}
}
