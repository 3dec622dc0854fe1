package com.evlaria.app.ui.dialog;

/**
 * Called when the user declines the confirm dialog, before it closes.
 */
public interface CancelListener {
	public void onCancel();
}//end interface CancelListener
