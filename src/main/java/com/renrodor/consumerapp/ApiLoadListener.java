/*
 * Declares one no-argument callback, loadApiOnce, that implementing classes must provide.
 */
package com.renrodor.consumerapp;

public interface ApiLoadListener
{
	void loadApiOnce();
}
