/*
 * Listener interface with one no-argument onLeft method.
 */
package com.evlaria.app.ui.base;

public interface OnLeftNavListener {

	public void onLeft();
	
}
