package com.evlaria.app.ui.base;

/**
 * Callback for the tab screen's right button; it replaces the default finish().
 */
public interface RightTabListener {
	public void onRightClick();
}//end interface RightTabListener
