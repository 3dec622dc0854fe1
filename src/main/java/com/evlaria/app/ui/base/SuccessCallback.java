package com.evlaria.app.ui.base;

/**
 * No-argument hook for success; no result is passed.
 */
public interface SuccessCallback {

	public void success();
	
}//end interface SuccessCallback
