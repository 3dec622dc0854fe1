package com.evlaria.app.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public abstract int getItemsCount();

	/**
	 * Gets a wheel item View.
	 * @param index the item index
	 * @return the wheel item View
	 */
	public abstract View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets empty item View.
	 * @return the empty item View.
	 */
	public abstract View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Registers an observer to be told when the adapter's data changes. Pair each registration
	 * with a later unregister call.
	 */
	public abstract void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Removes an observer added through registerDataSetObserver.
	 */
	public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
