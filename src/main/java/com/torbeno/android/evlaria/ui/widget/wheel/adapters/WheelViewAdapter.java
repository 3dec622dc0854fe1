package com.torbeno.android.evlaria.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param index the position of the item within the adapter's data set of
	 *            the item whose view we want.
	 * @param cachedView  the old view to reuse, if possible. Note: You should
	 *            check that this view is non-null and of an appropriate type
	 * @param parent the parent that this view will eventually be attached to
	 * @return the View at the specified position
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Get a View that displays an empty wheel view.
	 * 
	 * @param cachedView the previously used view, or null if an old view is not
	 *            available. Note: You should check that this
	 *            view is non-null and of an appropriate type before using.
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty view
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when changes happen to the data
	 * used by this adapter.
	 * 
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
