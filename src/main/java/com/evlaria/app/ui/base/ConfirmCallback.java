package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked when the user confirms.
 */
public interface ConfirmCallback {

	public void confirm();
	
}//end interface ConfirmCallback
