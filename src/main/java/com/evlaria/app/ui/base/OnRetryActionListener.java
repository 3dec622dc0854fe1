package com.evlaria.app.ui.base;

/**
 * No-argument retry hook fired by a retry action.
 */
public interface OnRetryActionListener extends OnRetryListener {

	public void onRetry();
	
}//end interface OnRetryActionListener
