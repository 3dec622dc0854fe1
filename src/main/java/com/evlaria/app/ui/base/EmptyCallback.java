package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked when there is nothing to show.
 */
public interface EmptyCallback {

	public void empty();
	
}//end interface EmptyCallback
