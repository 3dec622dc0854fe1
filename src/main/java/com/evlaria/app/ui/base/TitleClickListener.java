package com.evlaria.app.ui.base;

/**
 * Callback fired when the tip dialog's title is clicked.
 */
public interface TitleClickListener {
	public void onTitleClick();
}//end interface TitleClickListener
