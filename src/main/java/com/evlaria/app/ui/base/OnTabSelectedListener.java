package com.evlaria.app.ui.base;

/**
 * Notified with the position of the tab that became selected.
 */
public interface OnTabSelectedListener {
	
	
	public void onTabChange(int position);
	
}//end interface OnTabSelectedListener
