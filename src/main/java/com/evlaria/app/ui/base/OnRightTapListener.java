/*
 * Extends OnRightSwipeListener and redeclares its no-argument onRight method.
 */
package com.evlaria.app.ui.base;

public interface OnRightTapListener extends OnRightSwipeListener {

	public void onRight();
	
}
