package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked once something is ready.
 */
public interface ReadyCallback {

	public void ready();
	
}//end interface ReadyCallback
