/*
 * Declares one string getter; its constant transaction_id is computed once, when the interface is
 * initialized.
 */
package com.renrodor.consumerapp;

public interface String_value_builder {
	
	String transaction_id = utils.getTranscation_id();

    String getStringvalue();

}
