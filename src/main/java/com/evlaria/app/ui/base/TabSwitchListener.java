package com.evlaria.app.ui.base;

/**
 * Asked when a tab is picked. Returning true means the listener handled the switch itself and
 * the screen leaves the tabs as they are.
 */
public interface TabSwitchListener {
	public boolean onLeftTabSelected();
	public boolean onRightTabSelected();
}//end interface TabSwitchListener
