/*
 * Interface with three boolean queries: visible, selected and enabled.
 */
package com.evlaria.app.ui.base;

public interface StateChecker {

	public boolean isVisible();

	public boolean isSelected();

	public boolean isEnabled();
	
}
