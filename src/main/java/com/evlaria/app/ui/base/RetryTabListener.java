package com.evlaria.app.ui.base;

/**
 * Retry hooks of the tab screen, one for each tab's retry view.
 */
public interface RetryTabListener {
	public void onLeftRetry();
	public void onRightRetry();
}//end interface RetryTabListener
