/*
 * Callback interface with three no-argument hooks: onPrepare, onExecute and onFinish.
 */
package com.evlaria.app.ui.base;

public interface PageLifecycleCallback {

	public void onPrepare();
	
	public void onExecute();
	
	public void onFinish();
	
}//end interface PageLifecycleCallback
