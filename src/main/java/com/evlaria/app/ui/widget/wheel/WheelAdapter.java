package com.evlaria.app.ui.widget.wheel;

public interface WheelAdapter {
	
	
	/**
	 * Reports a maximum length for the adapter's items. Its unit and use are left to the caller.
	 */
	public abstract int getMaximumLength();
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public abstract int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public abstract String getItem(int index);
}
