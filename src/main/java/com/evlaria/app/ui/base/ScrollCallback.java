package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked on scroll; no offset is passed.
 */
public interface ScrollCallback {

	public void scroll();
	
}//end interface ScrollCallback
