/*
 * Callback interface with one no-argument execute method.
 */
package com.evlaria.app.ui.base;

public interface ExecuteCallback {

	void execute();
	
}
