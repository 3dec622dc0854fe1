/*
 * Callback interface that receives a wheel and the index of a clicked item.
 */
package com.torbeno.android.evlaria.ui.widget.wheel;

public interface OnWheelClickedListener {

	public void onItemClicked(WheelView wheel, int itemIndex);
}
