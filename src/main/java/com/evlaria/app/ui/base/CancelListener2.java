/*
 * Listener interface with one no-argument onCancel method.
 */
package com.evlaria.app.ui.base;

public interface CancelListener2 {

	public void onCancel();
	
}
