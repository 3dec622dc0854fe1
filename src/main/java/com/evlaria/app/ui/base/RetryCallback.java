package com.evlaria.app.ui.base;

/**
 * Callback fired when the layout fragment's retry text is clicked.
 */
public interface RetryCallback {

	public void onRetry();
	
}//end interface RetryCallback
