package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked on a click; no view is passed.
 */
public interface ClickCallback {

	public void click();
	
}//end interface ClickCallback
