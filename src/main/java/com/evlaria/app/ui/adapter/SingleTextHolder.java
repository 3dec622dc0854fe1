/*
 * Holds the single label view of a row built by AreaAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

class SingleTextHolder {
	public TextView label;

	final AreaAdapter adapter;

	SingleTextHolder(AreaAdapter adapter) {
		this.adapter = adapter;
	}
}
