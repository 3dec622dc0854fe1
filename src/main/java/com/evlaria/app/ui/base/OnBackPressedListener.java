package com.evlaria.app.ui.base;

/**
 * Left-button callback for screens whose left button acts as the back key. The top bar calls
 * onLeft, which runs onBackPressed unless onLeft itself is overridden.
 */
public abstract class OnBackPressedListener implements OnLeftClickListener {
	@Override
	public void onLeft() {
		onBackPressed();
	}

	public void onBackPressed() {
	}
}//end class OnBackPressedListener
