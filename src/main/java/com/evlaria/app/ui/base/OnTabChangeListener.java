package com.evlaria.app.ui.base;

/**
 * Notified with the position of the tab that became current.
 */
public interface OnTabChangeListener {
	
	
	public void onTabChange(int position);
	
}//end interface OnTabChangeListener
