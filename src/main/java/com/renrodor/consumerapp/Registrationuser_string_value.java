/*
 * Copies a new user's name, email id and password when constructed and joins them in that order
 * through utils.generate_string_login to form the registration value.
 */
package com.renrodor.consumerapp;

import java.util.ArrayList;

public class Registrationuser_string_value implements String_value_builder {

    private String user_name, email_id, password;

    public Registrationuser_string_value(User_registration_vo local) {
        user_name = local.getUser_name();
        email_id = local.getEmail_id();
        password = local.getPassword();
    }

    @Override
    public String getStringvalue() {
        ArrayList<String> param = new ArrayList<String>();
        param.add(user_name);
        param.add(email_id);
        param.add(password);
        return utils.generate_string_login(param);
    }

}
