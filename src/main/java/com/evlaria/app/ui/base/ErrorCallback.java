/*
 * Callback interface with one no-argument error method.
 */
package com.evlaria.app.ui.base;

public interface ErrorCallback {

	public void error();
	
}
