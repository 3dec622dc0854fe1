/*
 * Extends OnLeftClickListener and redeclares its no-argument onLeft method.
 */
package com.evlaria.app.ui.base;

public interface OnLeftSwipeListener extends OnLeftClickListener {

	public void onLeft();
	
}//end OnLeftSwipeListener
