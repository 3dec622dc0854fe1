package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked when something is shown.
 */
public interface ShowCallback {

	public void show();
	
}//end interface ShowCallback
