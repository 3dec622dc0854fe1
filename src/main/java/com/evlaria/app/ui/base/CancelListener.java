package com.evlaria.app.ui.base;

/**
 * Callback of the tip dialog's bottom button. The dialog calls onCancel; a dialog that labels
 * the button as a confirmation overrides onOk instead, which onCancel runs.
 */
public abstract class CancelListener {
	public void onCancel() {
		onOk();
	}

	public void onOk() {
	}
}//end class CancelListener
