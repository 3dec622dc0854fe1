/*
 * Listener interface with one no-argument dismissAction method.
 */
package com.evlaria.app.ui.base;

public interface DismissListener {

	public void dismissAction();
	
}
