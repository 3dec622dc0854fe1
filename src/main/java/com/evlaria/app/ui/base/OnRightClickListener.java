/*
 * Extends OnRightSwipeListener and redeclares its no-argument onRight method.
 */
package com.evlaria.app.ui.base;

public interface OnRightClickListener extends OnRightSwipeListener {

	public void onRight();
	
}//end interface OnRightClickListener
