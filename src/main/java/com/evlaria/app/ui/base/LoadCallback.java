package com.evlaria.app.ui.base;

/**
 * No-argument hook the caller invokes to start a load.
 */
public interface LoadCallback {

	public void load();
	
}//end interface LoadCallback
