package com.evlaria.app.ui.base;

/**
 * Notified with the position of the page that became selected.
 */
public interface OnPageSelectedListener {

	public void onPageSelected(int position);
	
}//end interface OnPageSelectedListener
