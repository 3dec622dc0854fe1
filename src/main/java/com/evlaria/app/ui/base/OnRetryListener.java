package com.evlaria.app.ui.base;

/**
 * Retry hook with no arguments; the implementer decides what to reload.
 */
public interface OnRetryListener {

	public void onRetry();
	
}//end interface OnRetryListener
