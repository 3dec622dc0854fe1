package com.evlaria.app.ui.base;

/**
 * No-argument callback fired for a left-side click; carries no view or position.
 */
public interface OnLeftClickListener {

	public void onLeft();
	
}//end interface OnLeftClickListener
