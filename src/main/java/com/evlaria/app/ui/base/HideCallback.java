package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked when something is hidden.
 */
public interface HideCallback {

	public void hide();
	
}//end interface HideCallback
