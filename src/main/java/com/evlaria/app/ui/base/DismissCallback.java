package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked when something is dismissed.
 */
public interface DismissCallback {

	public void dismiss();
	
}//end interface DismissCallback
