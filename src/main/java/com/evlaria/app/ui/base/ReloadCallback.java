package com.evlaria.app.ui.base;

/**
 * No-argument hook asking the implementer to load its data again.
 */
public interface ReloadCallback {

	public void reload();
	
}//end interface ReloadCallback
