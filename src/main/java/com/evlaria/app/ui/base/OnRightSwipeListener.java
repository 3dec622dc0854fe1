/*
 * Listener interface with one no-argument onRight method.
 */
package com.evlaria.app.ui.base;

public interface OnRightSwipeListener {

	public void onRight();
	
}
