package com.evlaria.app.ui.base;

/**
 * No-argument hook invoked when an operation completes.
 */
public interface CompleteCallback {

	public void complete();
	
}//end interface CompleteCallback
