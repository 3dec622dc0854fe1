package com.evlaria.app.ui.widget.wheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

	/**
	 * Receives the wheel along with its position before and after the change.
	 */
	public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
