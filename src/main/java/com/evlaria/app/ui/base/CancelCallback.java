/*
 * Callback interface with one no-argument cancel method.
 */
package com.evlaria.app.ui.base;

public interface CancelCallback {

	public void cancel();
	
}
