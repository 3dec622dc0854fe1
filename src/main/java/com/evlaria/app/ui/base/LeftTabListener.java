package com.evlaria.app.ui.base;

/**
 * Callback for the tab screen's left button; it replaces the default finish().
 */
public interface LeftTabListener {
	public void onLeftClick();
}//end interface LeftTabListener
