/*
 * Four string constants, each valued as its own name; T_CODE and T_CODE_VALUE match the posted
 * request keys.
 */
package com.renrodor.consumerapp;

public interface Communication_Tcodes {
	public static final String LOGIN_CHECK="LOGIN_CHECK";
	public static final String T_CODE="T_CODE";
	public static final String T_CODE_VALUE="T_CODE_VALUE";
	public static final String REGISTRATION_USER="REGISTRATION_USER";
}
